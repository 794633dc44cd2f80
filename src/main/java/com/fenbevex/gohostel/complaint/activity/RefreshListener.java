package com.fenbevex.gohostel.complaint.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A swipe down loads the complaints again. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MComplain activity;

    RefreshListener(MComplain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new LoadRunnable(activity).run();
    }
}
