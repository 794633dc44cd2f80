package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The points could not be read: no referral discount is offered. */
class UserPointsErrorListener implements Response.ErrorListener {

    private final PaymentOption activity;

    UserPointsErrorListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.referralCheckBox.setVisibility(View.GONE);
        activity.referralPointsText.setVisibility(View.GONE);
    }
}
