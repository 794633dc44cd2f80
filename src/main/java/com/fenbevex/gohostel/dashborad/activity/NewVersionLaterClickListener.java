package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** Later in the new-version dialog. */
class NewVersionLaterClickListener implements DialogInterface.OnClickListener {

    NewVersionLaterClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
