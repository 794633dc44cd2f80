package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** Close in the maintenance dialog: the app closes until the service is back. */
class MaintenanceCloseClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    MaintenanceCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
