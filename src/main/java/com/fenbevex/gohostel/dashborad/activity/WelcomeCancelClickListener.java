package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Closes the welcome dialog for good ("show" set to "no"). */
class WelcomeCancelClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    WelcomeCancelClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("show", "no").apply();
    }
}
