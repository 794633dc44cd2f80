package com.fenbevex.gohostel.profile;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdatePasswordErrorListener implements Response.ErrorListener {
    private final UpdateProfile activity;

    UpdatePasswordErrorListener(UpdateProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Server Not Responding", Toast.LENGTH_SHORT).show();
    }
}
