package com.fenbevex.gohostel.planmaster.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_plan.php type "delete": the plan's id for the selected hostel. */
class DeletePlanRequest extends StringRequest {

    private final ManagePlan activity;
    private final String planId;

    DeletePlanRequest(ManagePlan activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, String planId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.planId = planId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "delete");
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        params.put("pid", planId);
        return params;
    }
}
