package com.fenbevex.gohostel.enrollfee;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

/** The fee could not be loaded: the dialog closes and the user is told. */
class EnrollFeeErrorListener implements Response.ErrorListener {

    private final ManageEnrollFee activity;

    EnrollFeeErrorListener(ManageEnrollFee activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        activity.swipeRefresh.setRefreshing(false);
        Snackbar.make(activity.mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT).show();
    }
}
