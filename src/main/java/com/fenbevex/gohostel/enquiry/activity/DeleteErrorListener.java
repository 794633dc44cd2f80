package com.fenbevex.gohostel.enquiry.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes ManageEnquiry's progress dialog: the enquiry was not deleted. */
class DeleteErrorListener implements Response.ErrorListener {

    private final ManageEnquiry activity;

    DeleteErrorListener(ManageEnquiry activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
