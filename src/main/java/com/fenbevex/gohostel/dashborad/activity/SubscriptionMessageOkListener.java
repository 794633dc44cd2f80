package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** Ok under the subscription message. */
class SubscriptionMessageOkListener implements DialogInterface.OnClickListener {

    SubscriptionMessageOkListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
