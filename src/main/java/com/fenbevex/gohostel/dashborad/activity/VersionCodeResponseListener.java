package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check's answer: maintenance shows its dialog; a version older than the lowest one
 * still served leads to ExpireApp; an older version than the current one shows the update message
 * (a dialog when "force_update" is "1").
 */
class VersionCodeResponseListener implements Response.Listener<String> {
    private final MainActivity activity;
    private final int userVersionCode;

    VersionCodeResponseListener(MainActivity activity, int userVersionCode) {
        this.activity = activity;
        this.userVersionCode = userVersionCode;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.optString("maintenance").equals("1")) {
                activity.showMaintenanceDialog(answer.optString("maintenance_msg"));
            } else if (userVersionCode < answer.optInt("min_version_code")) {
                activity.startActivity(new Intent(activity, ExpireApp.class));
                activity.finish();
            } else if (userVersionCode < answer.getInt("version_code")) {
                activity.showUpdateMessage(answer.optString("message"), answer.optString("force_update"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
