package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.coupons.activity.ReferEarn;

/** Closes the welcome dialog for good and opens ReferEarn, where the referral points are used. */
class WelcomeOkClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    WelcomeOkClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("show", "no").apply();
        activity.startActivity(new Intent(activity, ReferEarn.class));
    }
}
