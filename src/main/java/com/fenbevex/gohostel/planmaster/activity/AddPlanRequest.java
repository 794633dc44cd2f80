package com.fenbevex.gohostel.planmaster.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_plan.php type "add": the form's plan for the selected hostel, linked to the chosen room type. */
class AddPlanRequest extends StringRequest {

    private final AddPlan activity;

    AddPlanRequest(AddPlan activity, int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "add");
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
