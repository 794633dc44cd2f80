package com.fenbevex.gohostel.window;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** forgotpass.php: sends the address typed on ForgotPwd. */
class ForgotPasswordRequest extends StringRequest {
    private final ForgotPwd activity;

    ForgotPasswordRequest(ForgotPwd activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("email", activity.user);
        return params;
    }
}
