package com.fenbevex.gohostel.smstemplate.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes ManageSMSTemplate's progress dialog: the template was not deleted. */
class DeleteTemplateErrorListener implements Response.ErrorListener {

    private final ManageSMSTemplate activity;

    DeleteTemplateErrorListener(ManageSMSTemplate activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
