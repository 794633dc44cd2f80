package com.fenbevex.gohostel.dashborad.activity;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores user_permission.php's permission string in "appSession", then applies it to the drawer
 * and loads the dashboard.
 */
class UserPermissionResponseListener implements Response.Listener<String> {
    private final MainActivity activity;

    UserPermissionResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            String permission = new JSONObject(response).getString("permission");
            activity.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                    .putString("permission", permission).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.applyPermissions("");
    }
}
