package com.fenbevex.gohostel.room.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A tap on the member's number opens the dialer with it. */
class AllotRoomContactClickListener implements View.OnClickListener {

    private final AllotRoom activity;

    AllotRoomContactClickListener(AllotRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.contactText.getText())));
    }
}
