package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** dashboard.php for the member screen's header: the hostel's counts, for one plan when one is picked. */
class DashboardRequest extends StringRequest {

    private final MemberManagment activity;
    private final String planId;

    DashboardRequest(MemberManagment activity, int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener, String planId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.planId = planId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        if (!planId.equals("")) {
            params.put("plan_id", planId);
        }
        return params;
    }
}
