package com.fenbevex.gohostel.window;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The server could not be reached when the login screen opened. */
class LoginErrorListener implements Response.ErrorListener {
    private final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Server Not Responding", Toast.LENGTH_SHORT).show();
    }
}
