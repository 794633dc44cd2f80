package com.fenbevex.gohostel.window;

import android.content.DialogInterface;
import android.content.Intent;

/** "Retry" on the no-network dialog: starts the splash again, which checks the network anew. */
class RetryDialogListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    RetryDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }
}
