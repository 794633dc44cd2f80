package com.fenbevex.gohostel.member.userLogin;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Password update failed: closes the progress dialog and says so. */
class PasswordUpdateErrorListener implements Response.ErrorListener {

    private final MemViewProfile activity;

    PasswordUpdateErrorListener(MemViewProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
