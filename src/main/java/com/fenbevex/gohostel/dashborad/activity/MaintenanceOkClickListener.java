package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** Okay in the maintenance dialog: the app closes until the service is back. */
class MaintenanceOkClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    MaintenanceOkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
