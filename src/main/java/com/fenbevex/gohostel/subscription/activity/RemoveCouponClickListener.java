package com.fenbevex.gohostel.subscription.activity;

import android.view.View;

/** Drops the applied coupon: the price is worked out again without it. */
class RemoveCouponClickListener implements View.OnClickListener {

    private final PaymentOption activity;

    RemoveCouponClickListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyDiscount("", "coupon");
    }
}
