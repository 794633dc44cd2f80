package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer of upgrade_member.php: on success the message is shown and the screen closes, else the error is shown. */
class UpgradeResponseListener implements Response.Listener<String> {
    private final UpgradePlan activity;

    UpgradeResponseListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("error").equals("false")) {
                Toast.makeText(activity, jsonObject.getString("successMsg"), Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                Toast.makeText(activity, jsonObject.getString("errorMsg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
