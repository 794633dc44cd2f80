package com.fenbevex.gohostel.sms.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the swipe refresh start only while the list is scrolled to its top. */
class HistoryScrollListener extends RecyclerView.OnScrollListener {

    private final SmsHistory activity;

    HistoryScrollListener(SmsHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        activity.refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
    }
}
