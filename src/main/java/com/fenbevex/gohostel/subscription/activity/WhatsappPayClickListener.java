package com.fenbevex.gohostel.subscription.activity;

import android.view.View;
import android.widget.RadioButton;

/** Buys the chosen WhatsApp pack, at the price on the pay button, through PaymentOption. */
class WhatsappPayClickListener implements View.OnClickListener {

    private final Subscription activity;

    WhatsappPayClickListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RadioButton pack = activity.findViewById(activity.whatsappRadioGroup.getCheckedRadioButtonId());
        String price = activity.whatsappChooseButton.getText().toString().replace("Pay Rs. ", "");
        PaymentDelayHandler.openPayment(activity, "mms", "WhatsApp", price, "0", pack.getText().toString(),
                pack.getText() + " WhatsApp messages", null, null);
    }
}
