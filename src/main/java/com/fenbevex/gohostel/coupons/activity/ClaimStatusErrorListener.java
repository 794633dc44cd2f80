package com.fenbevex.gohostel.coupons.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** After the points load a failure shows retry; a failed claim check leaves the content up and says so. */
class ClaimStatusErrorListener implements Response.ErrorListener {

    private final ReferEarn activity;
    private final String type;

    ClaimStatusErrorListener(ReferEarn activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        if (type.isEmpty()) {
            activity.contentLayout.setVisibility(View.GONE);
            activity.notFoundLayout.setVisibility(View.VISIBLE);
            activity.retryButton.setVisibility(View.VISIBLE);
        } else {
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.notFoundLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "Server Not Responding", Toast.LENGTH_SHORT).show();
        }
    }
}
