package com.fenbevex.gohostel.subscription.activity;

import android.widget.CompoundButton;

/** Ticked, the points' value (at most the plan's allowed share) comes off the price; unticked, it is put back. */
class ReferralCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final PaymentOption activity;
    private final String pointsValue;
    private final String maxDiscount;

    ReferralCheckedChangeListener(PaymentOption activity, String pointsValue, String maxDiscount) {
        this.activity = activity;
        this.pointsValue = pointsValue;
        this.maxDiscount = maxDiscount;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            double discount = Math.min(Double.parseDouble(pointsValue), Double.parseDouble(maxDiscount));
            activity.applyDiscount(String.valueOf(discount), "referral");
        } else {
            activity.applyDiscount("", "referral");
        }
    }
}
