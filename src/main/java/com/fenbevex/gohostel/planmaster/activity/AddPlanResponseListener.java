package com.fenbevex.gohostel.planmaster.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the plan was saved: back to a freshly loaded ManagePlan. */
class AddPlanResponseListener implements Response.Listener<String> {

    private final AddPlan activity;

    AddPlanResponseListener(AddPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Plan added", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, ManagePlan.class));
            activity.finish();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
