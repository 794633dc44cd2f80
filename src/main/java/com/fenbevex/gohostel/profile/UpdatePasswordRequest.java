package com.fenbevex.gohostel.profile;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_password.php: the signed-in account's new password and its confirmation. */
class UpdatePasswordRequest extends StringRequest {
    private final UpdateProfile activity;
    private final String confirmPassword, newPassword;

    UpdatePasswordRequest(UpdateProfile activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, String confirmPassword, String newPassword) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.confirmPassword = confirmPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("u_id", activity.userId);
        params.put("muid", activity.memberUid);
        params.put("u_type", activity.accountType);
        params.put("password", newPassword);
        params.put("cnf_password", confirmPassword);
        return params;
    }
}
