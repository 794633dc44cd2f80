package com.fenbevex.gohostel.member.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh on the member screen: the counts and the current category are read again. */
class MemberRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MemberManagment activity;

    MemberRefreshListener(MemberManagment activity, int position) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadDashboard(activity.type, activity.planId);
    }
}
