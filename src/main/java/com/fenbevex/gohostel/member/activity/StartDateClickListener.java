package com.fenbevex.gohostel.member.activity;

import android.view.View;

/** Opens UpgradePlan's date picker for the start date (its pick also sets the expiry). */
class StartDateClickListener implements View.OnClickListener {
    private final UpgradePlan activity;

    StartDateClickListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker(activity.startDateView, "sday");
    }
}
