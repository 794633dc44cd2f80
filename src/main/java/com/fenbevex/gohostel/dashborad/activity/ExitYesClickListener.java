package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** Yes in the exit dialog: leaves the app. */
class ExitYesClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ExitYesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
