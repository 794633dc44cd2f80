/*
 * Handles a failed reset request from ForgotPwd by closing its progress dialog and showing a short
 * "Server Not Responding" notice, whatever the kind of error.
 */
package com.fenbevex.gohostel.window;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResetErrorListener implements Response.ErrorListener {
    private final ForgotPwd activity;

    ResetErrorListener(ForgotPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progress.dismiss();
        Toast.makeText(activity, "Server Not Responding", Toast.LENGTH_SHORT).show();
    }
}
