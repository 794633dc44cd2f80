package com.fenbevex.gohostel.smstemplate.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The templates did not load: the progress bar stops and the user is told. */
class LoadTemplatesErrorListener implements Response.ErrorListener {

    private final ManageSMSTemplate activity;

    LoadTemplatesErrorListener(ManageSMSTemplate activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
