package com.fenbevex.gohostel.member.userLogin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_password.php: the signed-in member's id with the new password. */
class PasswordUpdateRequest extends StringRequest {

    private final MemViewProfile activity;

    PasswordUpdateRequest(MemViewProfile activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", activity.memberId);
        params.put("password", activity.newPassword);
        params.put("muid", activity.muid);
        params.put("hostel_id", activity.hostelId);
        return params;
    }
}
