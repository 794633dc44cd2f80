package com.fenbevex.gohostel.member.userLogin;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Details request failed: closes the loading dialog and says so. */
class MemberDetailsErrorListener implements Response.ErrorListener {

    private final MemDash activity;

    MemberDetailsErrorListener(MemDash activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
