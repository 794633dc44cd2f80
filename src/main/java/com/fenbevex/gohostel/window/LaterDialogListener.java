package com.fenbevex.gohostel.window;

import android.content.DialogInterface;

/** "Later" on the no-network dialog: closes the app's splash. */
class LaterDialogListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    LaterDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
