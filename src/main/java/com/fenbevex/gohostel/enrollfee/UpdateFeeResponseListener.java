package com.fenbevex.gohostel.enrollfee;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;

/** Answer "1" means the fee was stored: it is loaded again from the server. */
class UpdateFeeResponseListener implements Response.Listener<String> {

    private final ManageEnrollFee activity;

    UpdateFeeResponseListener(ManageEnrollFee activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        activity.hideKeyboard();
        if (response.trim().equals("1")) {
            Snackbar.make(activity.mainLayout, "Amount Updated", Snackbar.LENGTH_SHORT).show();
            activity.loadEnrollFee();
        } else {
            Snackbar.make(activity.mainLayout, "Error Updating", Snackbar.LENGTH_SHORT).show();
        }
    }
}
