package com.fenbevex.gohostel.room.activity;

import android.view.View;

/** OK of the info sheet: closes the sheet. */
class AllotRoomInfoOkListener implements View.OnClickListener {

    private final AllotRoom activity;

    AllotRoomInfoOkListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoSheet.dismiss();
    }
}
