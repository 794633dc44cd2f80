package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the upgrade dialog. */
class UpgradeCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    UpgradeCancelClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
