package com.fenbevex.gohostel.homeslider.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The status was not saved: the dialog closes and the slides load again to show the stored state. */
class SliderStatusErrorListener implements Response.ErrorListener {

    private final AManageSlider activity;
    private final ProgressDialog progressDialog;

    SliderStatusErrorListener(AManageSlider activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        activity.loadSliders();
    }
}
