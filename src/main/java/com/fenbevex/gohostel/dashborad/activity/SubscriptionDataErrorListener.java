package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Without an answer the subscription stored earlier stays in force and loading goes on. */
class SubscriptionDataErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    SubscriptionDataErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadSelectedLib();
    }
}
