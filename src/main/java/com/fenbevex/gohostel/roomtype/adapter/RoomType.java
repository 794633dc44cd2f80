package com.fenbevex.gohostel.roomtype.adapter;

import java.io.Serializable;

/**
 * One room or add-on type as room_type.php (type "view") answers it: gh_rtype_id, hb_gh_lib_name,
 * gh_lib_floor_name, gh_rtype_name, gh_rtype_emp, gh_rtype_active and gh_rtype_type ("Room Type"
 * or "Add On"). Passed whole to AddRoomType under "rtData".
 */
public class RoomType implements Serializable {

    private final String id, name, type;

    public RoomType(String id, String hostelName, String floorName, String name, String emp, String active) {
        this(id, hostelName, floorName, name, emp, active, "");
    }

    public RoomType(String id, String hostelName, String floorName, String name, String emp, String active,
                    String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The text shown and edited for the type: its name. */
    public String getLabel() {
        return name;
    }

    public String getType() {
        return type;
    }
}
