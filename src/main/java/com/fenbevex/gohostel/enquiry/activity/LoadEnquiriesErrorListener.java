package com.fenbevex.gohostel.enquiry.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The enquiries did not load: the dialog and refresh stop and the "nothing found" panel shows. */
class LoadEnquiriesErrorListener implements Response.ErrorListener {

    private final ManageEnquiry activity;
    private final ProgressDialog progressDialog;

    LoadEnquiriesErrorListener(ManageEnquiry activity, String search) {
        this.activity = activity;
        this.progressDialog = activity.progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        activity.swipeRefresh.setRefreshing(false);
        activity.noSearchLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
