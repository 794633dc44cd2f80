package com.fenbevex.gohostel.dashborad.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Without the hostel's slides the two default slides show. */
class SliderErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    SliderErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadDefaultSlider();
    }
}
