package com.fenbevex.gohostel.roomtype.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the swipe refresh start only while the list is scrolled to its top. */
class RoomTypeScrollListener extends RecyclerView.OnScrollListener {

    private final RoomTypeMgmt activity;

    RoomTypeScrollListener(RoomTypeMgmt activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        activity.refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
    }
}
