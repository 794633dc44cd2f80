package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Posts the selected hostel to refresh.php, as the room screens do. */
class RefreshRequest extends StringRequest {
    private final MainActivity activity;

    RefreshRequest(MainActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("lib", activity.libId);
        return params;
    }
}
