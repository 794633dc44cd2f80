package com.fenbevex.gohostel.member.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The members could not be loaded: "not found" shows and reload is offered. */
class MembersErrorListener implements Response.ErrorListener {

    private final MemberManagment activity;

    MembersErrorListener(MemberManagment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.memberProgress.setVisibility(View.GONE);
        activity.searchProgress.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        activity.notFoundText.setVisibility(View.VISIBLE);
        activity.reloadButton.setVisibility(View.VISIBLE);
    }
}
