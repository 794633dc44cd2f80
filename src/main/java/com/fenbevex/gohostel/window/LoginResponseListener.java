package com.fenbevex.gohostel.window;

import android.util.Log;

import com.android.volley.Response;

/** Answer to LoginActivity's opening request: the screen has nothing to fill from it, so it is only logged. */
class LoginResponseListener implements Response.Listener<String> {
    LoginResponseListener(LoginActivity activity) {
    }

    @Override
    public void onResponse(String response) {
        Log.d("LoginActivity", "login.php: " + response);
    }
}
