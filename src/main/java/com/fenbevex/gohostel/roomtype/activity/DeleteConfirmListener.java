package com.fenbevex.gohostel.roomtype.activity;

import android.content.DialogInterface;

/** Yes of the delete dialog: deletes the type. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final RoomTypeMgmt activity;
    private final String delId;

    DeleteConfirmListener(RoomTypeMgmt activity, String delId) {
        this.activity = activity;
        this.delId = delId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteRoomType(delId);
    }
}
