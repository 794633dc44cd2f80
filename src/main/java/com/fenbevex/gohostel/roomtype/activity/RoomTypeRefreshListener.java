package com.fenbevex.gohostel.roomtype.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A swipe down loads the list again. */
class RoomTypeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final RoomTypeMgmt activity;

    RoomTypeRefreshListener(RoomTypeMgmt activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRoomTypes();
    }
}
