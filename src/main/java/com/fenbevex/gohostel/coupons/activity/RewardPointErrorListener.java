package com.fenbevex.gohostel.coupons.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The claim could not be sent: the dialog closes and the user is told. */
class RewardPointErrorListener implements Response.ErrorListener {

    private final ReferEarn activity;

    RewardPointErrorListener(ReferEarn activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Server Not Responding", Toast.LENGTH_SHORT).show();
    }
}
