package com.fenbevex.gohostel.homeslider.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The status was not saved: the slides load again to show the stored state. */
class SliderStatusErrorListener implements Response.ErrorListener {

    private final AManageSlider activity;

    SliderStatusErrorListener(AManageSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        activity.loadSliders();
    }
}
