package com.fenbevex.gohostel.member.activity;

import android.view.View;

/** WhatsApp button of MemberReceipt: the receipt's lines go out as a WhatsApp message. */
class ShareClickListener implements View.OnClickListener {

    private final MemberReceipt activity;

    ShareClickListener(MemberReceipt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.companyNameText.getText() + "\n" + activity.invoiceNoText.getText() + "\n"
                + activity.memberNameText.getText() + "\n" + activity.dateText.getText() + "\n"
                + activity.paymentAmountText.getText() + "\n" + activity.payModeText.getText();
        activity.orgHelper.sendWhatsAppMessage("Receipt", null, "", text, null);
    }
}
