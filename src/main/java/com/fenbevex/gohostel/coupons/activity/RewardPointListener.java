package com.fenbevex.gohostel.coupons.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1": the points were added, and the total is loaded again from zero. */
class RewardPointListener implements Response.Listener<String> {

    private final ReferEarn activity;

    RewardPointListener(ReferEarn activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Points added", Toast.LENGTH_SHORT).show();
            activity.points = 0;
            activity.loadUserPoints();
        } else {
            Toast.makeText(activity, "Could not claim the points", Toast.LENGTH_SHORT).show();
        }
    }
}
