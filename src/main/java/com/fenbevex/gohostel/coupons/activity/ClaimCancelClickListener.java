package com.fenbevex.gohostel.coupons.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** "Later" just closes the claim dialog; "Send Again" opens WhatsApp again and closes the sheet too. */
class ClaimCancelClickListener implements View.OnClickListener {

    private final ReferEarn activity;
    private final Dialog dialog;
    private final Button button;
    private final BottomSheetDialog sheet;
    private final String type;

    ClaimCancelClickListener(ReferEarn activity, Dialog dialog, Button button, BottomSheetDialog sheet, String type) {
        this.activity = activity;
        this.dialog = dialog;
        this.button = button;
        this.sheet = sheet;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (button.getText().toString().equalsIgnoreCase("Send Again")) {
            sheet.dismiss();
            activity.openWhatsApp(type);
        }
    }
}
