package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** No in the logout dialog: stays signed in. */
class LogoutNoClickListener implements DialogInterface.OnClickListener {

    LogoutNoClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
