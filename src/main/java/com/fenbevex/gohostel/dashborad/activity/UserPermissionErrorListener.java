package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Without an answer the stored permissions are applied and the dashboard loads as before. */
class UserPermissionErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    UserPermissionErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.applyPermissions("");
    }
}
