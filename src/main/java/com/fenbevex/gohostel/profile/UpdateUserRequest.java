package com.fenbevex.gohostel.profile;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_user.php with action "profile": the signed-in account's own name, email and phone. */
class UpdateUserRequest extends StringRequest {
    private final UpdateProfile activity;
    private final String name, email, phone;

    UpdateUserRequest(UpdateProfile activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, String name, String email, String phone) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "profile");
        params.put("u_id", activity.userId);
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        params.put("u_type", activity.accountType);
        params.put("name", name);
        params.put("email", email);
        params.put("phone", phone);
        return params;
    }
}
