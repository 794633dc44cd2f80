package com.fenbevex.gohostel.room.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenbevex.gohostel.room.adapter.Room;

/** The sheet's "Allot Room" button: asks before allotting the whole room. */
class AllotRoomAllotButtonListener implements View.OnClickListener {

    private final AllotRoom activity;
    private final Room item;

    AllotRoomAllotButtonListener(AllotRoom activity, Room item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("Allot Room?")
                .setMessage("Allot the whole Room " + item.getRoomNo() + " to a new member?")
                .setPositiveButton("Yes", new AllotRoomAllotYesListener(activity, item))
                .setNegativeButton(android.R.string.no, new AllotRoomAllotNoListener(activity))
                .setCancelable(false)
                .show();
    }
}
