package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.whatsapp.WhatsappHistory;

/** The WhatsApp sheet's View Log closes the sheet and opens WhatsappHistory. */
class WhatsappLogClickListener implements View.OnClickListener {
    private final MainActivity activity;

    WhatsappLogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.smsBottomSheet.dismiss();
        activity.startActivity(new Intent(activity, WhatsappHistory.class));
    }
}
