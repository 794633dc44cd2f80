package com.fenbevex.gohostel.member.activity;

import android.view.View;

/** UpgradePlan's submit button: reads the form, then checks and sends it. */
class SubmitClickListener implements View.OnClickListener {
    private final UpgradePlan activity;

    SubmitClickListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readPrimaryInputs();
        activity.readSecondaryInputs();
        activity.validateForm();
    }
}
