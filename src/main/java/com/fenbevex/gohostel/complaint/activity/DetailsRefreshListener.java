package com.fenbevex.gohostel.complaint.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A swipe down loads the thread again. */
class DetailsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final VComplain activity;

    DetailsRefreshListener(VComplain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new DetailsLoadRunnable(activity).run();
    }
}
