package com.fenbevex.gohostel.enrollfee;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

/** The update failed: the dialog closes and the user is told. */
class UpdateFeeErrorListener implements Response.ErrorListener {

    private final ManageEnrollFee activity;

    UpdateFeeErrorListener(ManageEnrollFee activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Snackbar.make(activity.mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT).show();
    }
}
