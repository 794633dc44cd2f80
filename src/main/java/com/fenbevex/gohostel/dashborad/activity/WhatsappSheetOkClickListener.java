package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

/** The WhatsApp sheet's OK closes it. */
class WhatsappSheetOkClickListener implements View.OnClickListener {
    private final MainActivity activity;

    WhatsappSheetOkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.smsBottomSheet.dismiss();
    }
}
