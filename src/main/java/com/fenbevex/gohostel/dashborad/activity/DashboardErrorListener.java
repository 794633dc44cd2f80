package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The dashboard could not be loaded: stops the spinners and shows the panel with Retry. */
class DashboardErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    DashboardErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        activity.noInternetLayout.setVisibility(View.VISIBLE);
    }
}
