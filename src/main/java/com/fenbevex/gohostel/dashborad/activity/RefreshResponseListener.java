package com.fenbevex.gohostel.dashborad.activity;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * refresh.php answers the hostel's member count; it is kept as "allMembers" in "selectedLib",
 * where isSubscriptionValid reads it.
 */
class RefreshResponseListener implements Response.Listener<String> {
    private final MainActivity activity;

    RefreshResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            activity.allMembers = answer.getString("allMembers");
            activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                    .putString("allMembers", activity.allMembers).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
