/*
 * Handles the server's reply to ForgotPwd's reset request. The progress dialog is closed before
 * any parsing, so it comes down even when the reply is not JSON.
 */
package com.fenbevex.gohostel.window;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** forgotpass.php answers {"status":"success"|"error","message":...}: the message is shown, and a sent reset closes the screen. */
class ResetResponseListener implements Response.Listener<String> {
    private final ForgotPwd activity;

    ResetResponseListener(ForgotPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progress.dismiss();
        try {
            JSONObject answer = new JSONObject(response);
            Toast.makeText(activity, answer.optString("message"), Toast.LENGTH_LONG).show();
            // getString throws JSONException when "status" is missing. A reply without it shows
            // its message toast and then the generic notice, and the screen stays open.
            if (answer.getString("status").equals("success")) {
                activity.finish();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_LONG).show();
        }
    }
}
