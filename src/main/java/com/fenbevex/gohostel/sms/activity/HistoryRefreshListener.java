package com.fenbevex.gohostel.sms.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A swipe down loads the history again. */
class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final SmsHistory activity;

    HistoryRefreshListener(SmsHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadHistory();
    }
}
