package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks dashboard.php for the selected hostel's counts. */
class DashboardRequest extends StringRequest {
    private final MainActivity activity;

    DashboardRequest(MainActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("muid", activity.muid);
        params.put("hostel_id", activity.libId);
        return params;
    }
}
