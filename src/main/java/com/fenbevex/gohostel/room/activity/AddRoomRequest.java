package com.fenbevex.gohostel.room.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * room.php type "add": units prefix+from .. prefix+to on the chosen floor with the chosen type and
 * bed_count beds each ("" for a corporate hostel).
 */
class AddRoomRequest extends StringRequest {

    private final AddRoom activity;

    AddRoomRequest(AddRoom activity, int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "add");
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.hostelId);
        params.put("floor_id", activity.selectedFloorId);
        params.put("roomtype_id", activity.selectedRoomTypeId);
        params.put("prefix", activity.roomPrefix);
        params.put("from", activity.fromEdit.getText().toString().trim());
        params.put("to", activity.toEdit.getText().toString().trim());
        params.put("bed_count", activity.bedCountEdit.getText().toString().trim());
        return params;
    }
}
