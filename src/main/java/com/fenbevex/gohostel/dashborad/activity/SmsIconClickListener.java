package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

/** The toolbar's SMS icon opens the SMS credit sheet. */
class SmsIconClickListener implements View.OnClickListener {
    private final MainActivity activity;

    SmsIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSmsBottomSheet();
    }
}
