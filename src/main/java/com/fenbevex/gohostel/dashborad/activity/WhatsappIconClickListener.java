package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

/** The toolbar's WhatsApp icon opens the WhatsApp credit sheet. */
class WhatsappIconClickListener implements View.OnClickListener {
    private final MainActivity activity;

    WhatsappIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWhatsappBottomSheet();
    }
}
