package com.fenbevex.gohostel.coupons.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * "Send" opens WhatsApp to send the proof; "Yes" (proof sent) asks the claim status, whose
 * answer claims the points for this type.
 */
class ClaimConfirmClickListener implements View.OnClickListener {

    private final ReferEarn activity;
    private final Dialog dialog;
    private final BottomSheetDialog sheet;
    private final Button button;
    private final String type;

    ClaimConfirmClickListener(ReferEarn activity, Dialog dialog, BottomSheetDialog sheet, Button button, String type) {
        this.activity = activity;
        this.dialog = dialog;
        this.sheet = sheet;
        this.button = button;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        sheet.dismiss();
        if (button.getText().toString().equalsIgnoreCase("Send")) {
            activity.openWhatsApp(type);
        } else {
            activity.loadClaimStatus(type);
        }
    }
}
