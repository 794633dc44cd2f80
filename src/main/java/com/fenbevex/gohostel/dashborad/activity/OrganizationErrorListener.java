package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The hostel list could not be loaded: shows the panel with Retry. */
class OrganizationErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    OrganizationErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        activity.noInternetLayout.setVisibility(View.VISIBLE);
    }
}
