package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * user_points.php rows (as ReferEarn reads them) give the points total; the first row's
 * "point_value" (rupees per point) and "redeem_percent" set what the referral tick may take off.
 */
class UserPointsResponseListener implements Response.Listener<JSONArray> {

    private final PaymentOption activity;

    UserPointsResponseListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response.length() == 0) {
            activity.referralCheckBox.setVisibility(View.GONE);
            activity.referralPointsText.setVisibility(View.GONE);
            return;
        }
        int total = 0;
        for (int i = 0; i < response.length(); i++) {
            total += response.optJSONObject(i).optInt("points");
        }
        JSONObject first = response.optJSONObject(0);
        activity.showReferralDiscount(String.valueOf(total), first.optString("point_value", "1"),
                first.optString("redeem_percent", "0"));
    }
}
