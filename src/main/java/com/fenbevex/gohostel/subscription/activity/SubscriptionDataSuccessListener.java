package com.fenbevex.gohostel.subscription.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores get_sub_data.php's current subscription in "selectedLib" under the keys the dashboard
 * uses, and shows its expiry in the title when it has one.
 */
class SubscriptionDataSuccessListener implements Response.Listener<String> {

    private final Subscription activity;

    SubscriptionDataSuccessListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject subscription;
        try {
            subscription = new JSONObject(response);
        } catch (JSONException e) {
            return;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit();
        editor.putString("user_Sub_ID", subscription.optString("sub_id"));
        editor.putString("user_Sub_Ord_ID", subscription.optString("sub_ord_id"));
        editor.putString("user_Sub_P_Mode", subscription.optString("sub_p_mode"));
        editor.putString("user_Sub_Expire", subscription.optString("sub_expire"));
        editor.putString("sub_status", subscription.optString("sub_status"));
        editor.apply();
        if (!subscription.optString("sub_expire").isEmpty()) {
            activity.collapsingToolbar.setTitle("Valid till " + subscription.optString("sub_expire"));
        }
    }
}
