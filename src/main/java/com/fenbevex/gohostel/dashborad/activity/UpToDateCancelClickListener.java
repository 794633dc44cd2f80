package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** Cancel in the up-to-date dialog. */
class UpToDateCancelClickListener implements DialogInterface.OnClickListener {

    UpToDateCancelClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
