package com.fenbevex.gohostel.window;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** The request LoginActivity sends to login.php when it opens; the screen has no form values of its own, so it posts none. */
class LoginRequest extends StringRequest {
    LoginRequest(LoginActivity activity, int method, String url, Response.Listener<String> listener,
                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
