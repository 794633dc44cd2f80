package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** No in the exit dialog: stays on the dashboard. */
class ExitNoClickListener implements DialogInterface.OnClickListener {

    ExitNoClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
