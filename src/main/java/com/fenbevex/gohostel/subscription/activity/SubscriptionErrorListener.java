package com.fenbevex.gohostel.subscription.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The purchase could not be stored: the dialog closes and the user is told. */
class SubscriptionErrorListener implements Response.ErrorListener {

    private final PaymentOption activity;

    SubscriptionErrorListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Server Not Responding", Toast.LENGTH_LONG).show();
    }
}
