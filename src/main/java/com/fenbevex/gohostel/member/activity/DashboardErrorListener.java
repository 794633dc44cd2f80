package com.fenbevex.gohostel.member.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** dashboard.php failed: the header stays empty and reload is offered. */
class DashboardErrorListener implements Response.ErrorListener {

    private final MemberManagment activity;

    DashboardErrorListener(MemberManagment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.headProgress.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        activity.notFoundText.setVisibility(View.VISIBLE);
        activity.reloadButton.setVisibility(View.VISIBLE);
    }
}
