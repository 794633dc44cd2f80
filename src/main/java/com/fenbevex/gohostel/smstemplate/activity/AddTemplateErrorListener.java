package com.fenbevex.gohostel.smstemplate.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes AddSMSTemp's progress dialog: the template was not added. */
class AddTemplateErrorListener implements Response.ErrorListener {

    private final AddSMSTemp activity;

    AddTemplateErrorListener(AddSMSTemp activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
