package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the offer popup; the gift icon with the offer's countdown stays on the dashboard. */
class OfferCloseClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    OfferCloseClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.giftLayout.setVisibility(View.VISIBLE);
    }
}
