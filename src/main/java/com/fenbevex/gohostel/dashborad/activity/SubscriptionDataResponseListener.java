package com.fenbevex.gohostel.dashborad.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores get_sub_data.php's subscription of the hostel in "selectedLib" under the keys
 * loadSelectedLib reads, then runs loadSelectedLib. Without a paid plan (none or trial) the
 * current offer for the hostel's country is looked up.
 */
class SubscriptionDataResponseListener implements Response.Listener<String> {
    private final MainActivity activity;

    SubscriptionDataResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject subscription;
        try {
            subscription = new JSONObject(response);
        } catch (JSONException e) {
            activity.loadSelectedLib();
            return;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit();
        editor.putString("user_Sub_ID", subscription.optString("sub_id"));
        editor.putString("user_Sub_Ord_ID", subscription.optString("sub_ord_id"));
        editor.putString("user_Sub_P_Mode", subscription.optString("sub_p_mode"));
        editor.putString("user_Sub_Expire", subscription.optString("sub_expire"));
        editor.putString("sub_status", subscription.optString("sub_status"));
        editor.commit();
        activity.subStatus = subscription.optString("sub_status");

        activity.loadSelectedLib();

        String plan = subscription.optString("sub_id");
        if (plan.isEmpty() || plan.equalsIgnoreCase("trial")) {
            activity.checkValidity(subscription.optString("country"));
        }
    }
}
