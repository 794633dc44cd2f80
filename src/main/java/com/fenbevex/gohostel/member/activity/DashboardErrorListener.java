package com.fenbevex.gohostel.member.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** dashboard.php failed: the header stays empty; the category's members still load (reload is offered if they fail too). */
class DashboardErrorListener implements Response.ErrorListener {

    private final MemberManagment activity;

    DashboardErrorListener(MemberManagment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.headProgress.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        activity.loadMembers(activity.type, activity.planId);
    }
}
