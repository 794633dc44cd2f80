package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks user_permission.php for the signed-in user's permission string. */
class UserPermissionRequest extends StringRequest {
    private final MainActivity activity;

    UserPermissionRequest(MainActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", activity.userId);
        return params;
    }
}
