package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** shift_room.php: moves the member to the seat picked on the room screen ("selectedSeat"). */
class ShiftRoomRequest extends StringRequest {

    private final MemberManagment activity;
    private final String memberId, bedId, floorId, roomTypeId, roomNo, roomId, prefix;

    ShiftRoomRequest(MemberManagment activity, int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener, String memberId, String bedId, String floorId,
                     String roomTypeId, String roomNo, String roomId, String prefix) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.memberId = memberId;
        this.bedId = bedId;
        this.floorId = floorId;
        this.roomTypeId = roomTypeId;
        this.roomNo = roomNo;
        this.roomId = roomId;
        this.prefix = prefix;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("bed_id", bedId);
        params.put("floor_id", floorId);
        params.put("roomtype_id", roomTypeId);
        params.put("room_no", roomNo);
        params.put("room_id", roomId);
        params.put("prefix", prefix);
        params.put("muid", activity.memberUid);
        params.put("log_by", activity.userId);
        params.put("hostel_id", activity.libraryId);
        return params;
    }
}
