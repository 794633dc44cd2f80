package com.fenbevex.gohostel.homeslider.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Closes AAddSlider's progress dialog: the slide was not updated. */
class UpdateSliderErrorListener implements Response.ErrorListener {

    private final AAddSlider activity;

    UpdateSliderErrorListener(AAddSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
