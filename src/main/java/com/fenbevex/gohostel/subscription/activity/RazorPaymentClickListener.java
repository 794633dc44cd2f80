package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

/** Picks this payment method: its radio alone is checked and paymentMethod says "Razor". */
class RazorPaymentClickListener implements View.OnClickListener {

    private final PaymentOption activity;

    RazorPaymentClickListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onlinePaymentRadio.setChecked(false);
        activity.razorPaymentRadio.setChecked(true);
        activity.upiPaymentRadio.setChecked(false);
        activity.paymentMethod = "Razor";
    }
}
