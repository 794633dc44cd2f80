package com.fenbevex.gohostel.excelReport.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The members could not be loaded. */
class MemberErrorListener implements Response.ErrorListener {

    private final ViewExcel activity;

    MemberErrorListener(ViewExcel activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
