package com.fenbevex.gohostel.member.activity;

import android.view.View;

/** Opens UpgradePlan's date picker for the cheque date. */
class ChequeDateClickListener implements View.OnClickListener {
    private final UpgradePlan activity;

    ChequeDateClickListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker(activity.chequeDateView, "cday");
    }
}
