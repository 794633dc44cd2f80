package com.fenbevex.gohostel.dashborad.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once update_subs_api.php has cancelled the expired online subscription, its plan, order and pay
 * mode are removed from "selectedLib"; the expiry stays, so the expired-plan rules apply.
 */
class SubscriptionUpdateResponseListener implements Response.Listener<String> {
    private final MainActivity activity;
    private final ProgressDialog progressDialog;

    SubscriptionUpdateResponseListener(MainActivity activity, ProgressDialog progressDialog, String libId) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(String response) {
        progressDialog.dismiss();
        try {
            if (new JSONObject(response).getString("status").equals("success")) {
                SharedPreferences.Editor editor = activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit();
                editor.putString("user_Sub_ID", "");
                editor.putString("user_Sub_Ord_ID", "");
                editor.putString("user_Sub_P_Mode", "");
                editor.apply();
                activity.subscriptionPlan = "";
                activity.subscriptionOrderId = "";
                activity.subscriptionPayMode = "";
                Toast.makeText(activity, "Your subscription has expired", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
