package com.fenbevex.gohostel.room.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** refresh.php for the selected hostel, sent as "lib" like ManageRoom's refresh. */
class AllotRoomRefreshRequest extends StringRequest {

    private final AllotRoom activity;

    AllotRoomRefreshRequest(AllotRoom activity, int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("lib", activity.hostelId);
        return params;
    }
}
