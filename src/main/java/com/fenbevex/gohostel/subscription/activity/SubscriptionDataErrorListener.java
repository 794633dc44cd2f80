package com.fenbevex.gohostel.subscription.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The current subscription could not be read: the one stored earlier stays, the user is told. */
class SubscriptionDataErrorListener implements Response.ErrorListener {

    private final Subscription activity;

    SubscriptionDataErrorListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Could not load your current subscription", Toast.LENGTH_SHORT).show();
    }
}
