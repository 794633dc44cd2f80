/*
 * Immutable holder for one bed's id, number, status code and the id of its room, all kept as
 * strings. RoomTypeEditAdapter shows bedNo and passes the id and bedNo with every bed action.
 */
package app.modules.core.beds.items;

/**
 * One bed of a room. Status "0" is free, "1" occupied, any other value (e.g. "4") on
 * maintenance; "" when the answer did not say.
 */
public class Bed {

    private final String id, bedNo, status, roomId;

    public Bed(String id, String bedNo, String status, String roomId) {
        this.id = id;
        this.bedNo = bedNo;
        this.status = status;
        this.roomId = roomId;
    }

    public String getId() {
        return id;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getStatus() {
        return status;
    }

    public String getRoomId() {
        return roomId;
    }
}
