package com.fenbevex.gohostel.planmaster.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes AddPlan's progress dialog and says the request failed. */
class AddPlanErrorListener implements Response.ErrorListener {

    private final AddPlan activity;

    AddPlanErrorListener(AddPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
