package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

/** Buys the typed number of SMS credits (shown from 3000) at 0.18 each through PaymentOption. */
class SmsPayClickListener implements View.OnClickListener {

    private final Subscription activity;

    SmsPayClickListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String count = activity.smsCountEdit.getText().toString().trim();
        PaymentDelayHandler.openPayment(activity, "sms", "SMS", String.valueOf(Integer.parseInt(count) * 0.18), "0",
                count + " SMS", count + " SMS credits", null, null);
    }
}
