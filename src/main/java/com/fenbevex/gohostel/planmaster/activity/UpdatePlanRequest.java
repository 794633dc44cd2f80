package com.fenbevex.gohostel.planmaster.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_plan.php type "update": the form's values for the plan being edited (pid). */
class UpdatePlanRequest extends StringRequest {

    private final AddPlan activity;

    UpdatePlanRequest(AddPlan activity, int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "update");
        params.put("pid", activity.planId);
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        params.put("plan_name", activity.planNameEdit.getText().toString().trim());
        params.put("plan_mrp", activity.planAmountEdit.getText().toString().trim());
        params.put("valid_duration", activity.planDurationEdit.getText().toString().trim());
        params.put("plan_description", activity.planDescEdit.getText().toString().trim());
        params.put("linkedSeats", activity.planTypeValue);
        params.put("sourceName", activity.planSource);
        return params;
    }
}
