package com.fenbevex.gohostel.sms.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The history did not load: the dialog and refresh stop and the user is told. */
class HistoryErrorListener implements Response.ErrorListener {

    private final SmsHistory activity;
    private final ProgressDialog progressDialog;

    HistoryErrorListener(SmsHistory activity) {
        this.activity = activity;
        this.progressDialog = activity.progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
