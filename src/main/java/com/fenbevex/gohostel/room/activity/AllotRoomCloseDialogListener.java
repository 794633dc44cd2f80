package com.fenbevex.gohostel.room.activity;

import android.view.View;

/** The close icon of the bed sheet: closes the sheet. */
class AllotRoomCloseDialogListener implements View.OnClickListener {

    private final AllotRoom activity;

    AllotRoomCloseDialogListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoSheet.dismiss();
    }
}
