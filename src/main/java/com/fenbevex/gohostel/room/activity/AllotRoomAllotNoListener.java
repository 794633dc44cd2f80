package com.fenbevex.gohostel.room.activity;

import android.content.DialogInterface;

/** No of the allot-room dialog: closes it. */
class AllotRoomAllotNoListener implements DialogInterface.OnClickListener {

    AllotRoomAllotNoListener(AllotRoom activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
