package com.fenbevex.gohostel.roomtype.activity;

import android.content.DialogInterface;

/** No of the delete dialog: closes it. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(RoomTypeMgmt activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
