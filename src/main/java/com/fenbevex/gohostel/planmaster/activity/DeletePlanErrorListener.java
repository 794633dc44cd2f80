package com.fenbevex.gohostel.planmaster.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes ManagePlan's progress dialog and says the delete failed. */
class DeletePlanErrorListener implements Response.ErrorListener {

    private final ManagePlan activity;

    DeletePlanErrorListener(ManagePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
