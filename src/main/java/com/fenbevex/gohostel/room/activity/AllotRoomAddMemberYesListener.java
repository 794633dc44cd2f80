package com.fenbevex.gohostel.room.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenbevex.gohostel.member.activity.AddMember;

/** Yes of the add-member dialog: opens AddMember without a seat (an add-on member). */
class AllotRoomAddMemberYesListener implements DialogInterface.OnClickListener {

    private final AllotRoom activity;

    AllotRoomAddMemberYesListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, AddMember.class));
    }
}
