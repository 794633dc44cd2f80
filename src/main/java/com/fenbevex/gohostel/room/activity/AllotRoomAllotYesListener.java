package com.fenbevex.gohostel.room.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenbevex.gohostel.member.activity.AddMember;
import com.fenbevex.gohostel.room.adapter.Room;

/** Yes of the allot-room dialog: opens AddMember for the whole room, as onBedClick does for a bed. */
class AllotRoomAllotYesListener implements DialogInterface.OnClickListener {

    private final AllotRoom activity;
    private final Room item;

    AllotRoomAllotYesListener(AllotRoom activity, Room item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, AddMember.class);
        intent.putExtra("bed_id", "");
        intent.putExtra("room_id", item.getRoomId());
        intent.putExtra("prefix", item.getPrefix());
        intent.putExtra("roomno", item.getRoomNo());
        intent.putExtra("bedno", "");
        intent.putExtra("floor_id", "");
        intent.putExtra("roomtype_id", item.getRoomTypeId());
        intent.putExtra("seattype", "room");
        activity.startActivity(intent);
        activity.finish();
    }
}
