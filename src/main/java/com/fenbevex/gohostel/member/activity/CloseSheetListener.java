package com.fenbevex.gohostel.member.activity;

import android.view.View;

/** Closes UpgradePlan's old-plan sheet. */
class CloseSheetListener implements View.OnClickListener {
    private final UpgradePlan activity;

    CloseSheetListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomSheet.dismiss();
    }
}
