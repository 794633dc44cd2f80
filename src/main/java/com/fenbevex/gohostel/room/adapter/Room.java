package com.fenbevex.gohostel.room.adapter;

import java.util.ArrayList;
import java.util.List;

import app.modules.core.beds.items.Bed;

/**
 * One room or unit as room.php (type "viewr") answers it: gh_rmn_id, hb_gh_floor_name (the unit
 * prefix given in AddRoom), gh_floor_name (its floor), gh_rmn_room_no, gh_rmn_rtype_id, rtype_name,
 * gh_rmn_remark, gh_rmn_emp, gh_rmn_active ("1" usable, else on maintenance), gh_rmn_bed_count and
 * its beds as comma-separated lists in bed_no, bed_id and bed_status, in the same order.
 */
public class Room {

    private final String roomId, prefix, floorName, roomNo, roomTypeId, roomTypeName, active;
    private final List<Bed> beds = new ArrayList<>();

    public Room(String roomId, String prefix, String floorName, String roomNo, String roomTypeId,
                String roomTypeName, String remark, String emp, String active, String bedCount,
                String bedNos, String bedIds, String bedRoomId, String bedStatuses) {
        this.roomId = roomId;
        this.prefix = prefix;
        this.floorName = floorName;
        this.roomNo = roomNo;
        this.roomTypeId = roomTypeId;
        this.roomTypeName = roomTypeName;
        this.active = active;
        String[] ids = bedIds.split(",");
        String[] nos = bedNos.split(",");
        String[] statuses = bedStatuses.split(",");
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].trim().isEmpty()) {
                continue;
            }
            beds.add(new Bed(ids[i].trim(), i < nos.length ? nos[i].trim() : "",
                    i < statuses.length ? statuses[i].trim() : "", bedRoomId));
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getActive() {
        return active;
    }

    public List<Bed> getBeds() {
        return beds;
    }
}
