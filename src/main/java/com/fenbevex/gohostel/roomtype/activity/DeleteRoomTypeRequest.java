package com.fenbevex.gohostel.roomtype.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** room_type.php type "delete" for the type confirmed in RoomTypeMgmt's dialog. */
class DeleteRoomTypeRequest extends StringRequest {

    private final RoomTypeMgmt activity;
    private final String delId;

    DeleteRoomTypeRequest(RoomTypeMgmt activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, String delId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.delId = delId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "delete");
        params.put("muid", activity.muid);
        params.put("gh_rtype_id", delId);
        return params;
    }
}
