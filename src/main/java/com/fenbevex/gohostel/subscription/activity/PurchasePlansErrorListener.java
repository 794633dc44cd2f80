package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** purchase_plan.php failed: the spinner stops and the retry panel shows. */
class PurchasePlansErrorListener implements Response.ErrorListener {

    private final Subscription activity;

    PurchasePlansErrorListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.planProgressBar.setVisibility(View.GONE);
        activity.internetNotLayout.setVisibility(View.VISIBLE);
    }
}
