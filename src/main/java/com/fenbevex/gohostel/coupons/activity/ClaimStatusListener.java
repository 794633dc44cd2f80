package com.fenbevex.gohostel.coupons.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * claim_status.php answers {"status", "point_value", "redeem_percent"}. After the points load
 * (empty type) the content shows with what the points are worth; for a claim, status "1" lets
 * it go to reward_point.php, any other status means an earlier claim is still being checked.
 */
class ClaimStatusListener implements Response.Listener<String> {

    private final ReferEarn activity;
    private final String type;

    ClaimStatusListener(ReferEarn activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        JSONObject status;
        try {
            status = new JSONObject(response);
        } catch (JSONException e) {
            new ClaimStatusErrorListener(activity, type).onErrorResponse(null);
            return;
        }
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.notFoundLayout.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        if (type.isEmpty()) {
            activity.showRedeemInfo(String.valueOf(activity.points), status.optString("point_value", "1"),
                    status.optString("redeem_percent", "0"));
        } else if (status.optString("status").equals("1")) {
            activity.redeemPoints("user_id=" + activity.userId + "&type=" + type);
        } else {
            Toast.makeText(activity, "Your earlier claim is still being checked", Toast.LENGTH_LONG).show();
        }
    }
}
