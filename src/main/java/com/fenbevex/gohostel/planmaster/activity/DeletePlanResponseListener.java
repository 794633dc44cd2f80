package com.fenbevex.gohostel.planmaster.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the plan was deleted: the list is loaded again. */
class DeletePlanResponseListener implements Response.Listener<String> {

    private final ManagePlan activity;

    DeletePlanResponseListener(ManagePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Plan deleted", Toast.LENGTH_SHORT).show();
            activity.loadPlans();
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
