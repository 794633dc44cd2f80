package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

/** Picks this payment method: its radio alone is checked and paymentMethod says "UPI". */
class UpiPaymentClickListener implements View.OnClickListener {

    private final PaymentOption activity;

    UpiPaymentClickListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onlinePaymentRadio.setChecked(false);
        activity.razorPaymentRadio.setChecked(false);
        activity.upiPaymentRadio.setChecked(true);
        activity.paymentMethod = "UPI";
    }
}
