package com.fenbevex.gohostel.room.activity;

import android.content.DialogInterface;

/** No of the add-member dialog: closes it. */
class AllotRoomAddMemberNoListener implements DialogInterface.OnClickListener {

    AllotRoomAddMemberNoListener(AllotRoom activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
