package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.subscription.activity.Subscription;

/** Closes the upgrade dialog and opens Subscription. */
class UpgradeOkClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    UpgradeOkClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, Subscription.class));
    }
}
