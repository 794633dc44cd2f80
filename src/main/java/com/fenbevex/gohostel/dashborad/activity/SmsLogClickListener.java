package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.sms.activity.SmsHistory;

/** The SMS sheet's View Log closes the sheet and opens SmsHistory. */
class SmsLogClickListener implements View.OnClickListener {
    private final MainActivity activity;

    SmsLogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.smsBottomSheet.dismiss();
        activity.startActivity(new Intent(activity, SmsHistory.class));
    }
}
