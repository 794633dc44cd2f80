package com.fenbevex.gohostel.collection.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh on CGraph: loads the year's collection again. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final CGraph activity;

    RefreshListener(CGraph activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefresh.setRefreshing(false);
        activity.loadCollections(activity.year);
    }
}
