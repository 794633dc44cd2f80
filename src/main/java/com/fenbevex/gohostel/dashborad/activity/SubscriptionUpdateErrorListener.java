package com.fenbevex.gohostel.dashborad.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Dismisses the progress dialog and says the update failed. */
class SubscriptionUpdateErrorListener implements Response.ErrorListener {
    private final MainActivity activity;
    private final ProgressDialog progressDialog;

    SubscriptionUpdateErrorListener(MainActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_SHORT).show();
    }
}
