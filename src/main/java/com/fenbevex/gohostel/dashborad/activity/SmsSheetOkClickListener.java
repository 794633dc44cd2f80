package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

/** The SMS sheet's OK closes it. */
class SmsSheetOkClickListener implements View.OnClickListener {
    private final MainActivity activity;

    SmsSheetOkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.smsBottomSheet.dismiss();
    }
}
