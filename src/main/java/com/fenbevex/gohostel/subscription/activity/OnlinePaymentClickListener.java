package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

/** Picks this payment method: its radio alone is checked and paymentMethod says "Online Payment". */
class OnlinePaymentClickListener implements View.OnClickListener {

    private final PaymentOption activity;

    OnlinePaymentClickListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onlinePaymentRadio.setChecked(true);
        activity.razorPaymentRadio.setChecked(false);
        activity.upiPaymentRadio.setChecked(false);
        activity.paymentMethod = "Online Payment";
    }
}
