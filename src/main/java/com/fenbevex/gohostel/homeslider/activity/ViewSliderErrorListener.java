package com.fenbevex.gohostel.homeslider.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The slides did not load: the progress bars stop and the user is told. */
class ViewSliderErrorListener implements Response.ErrorListener {

    private final AManageSlider activity;

    ViewSliderErrorListener(AManageSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.defaultProgress.setVisibility(View.GONE);
        activity.managedProgress.setVisibility(View.GONE);
        Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
    }
}
