package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe to refresh: reloads the dashboard, or the whole screen while no hostel is selected; offline
 * it shows the no-internet panel.
 */
class DashboardRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MainActivity activity;

    DashboardRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.isNetworkConnected()) {
            activity.swipeRefresh.setRefreshing(false);
            activity.noInternetLayout.setVisibility(View.VISIBLE);
        } else if (activity.libId.equals("")) {
            activity.recreate();
        } else {
            activity.loadDashboard();
        }
    }
}
