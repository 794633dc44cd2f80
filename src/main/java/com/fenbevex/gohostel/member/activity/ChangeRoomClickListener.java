package com.fenbevex.gohostel.member.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.room.activity.AllotRoom;

/** UpgradePlan's change-room icon: opens the room allotment screen, as AddMember's does. */
class ChangeRoomClickListener implements View.OnClickListener {
    private final UpgradePlan activity;

    ChangeRoomClickListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AllotRoom.class));
    }
}
