package com.fenbevex.gohostel.dueAmt.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The dues could not be loaded. */
class DueErrorListener implements Response.ErrorListener {

    private final ManageDueAmt activity;

    DueErrorListener(ManageDueAmt activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
