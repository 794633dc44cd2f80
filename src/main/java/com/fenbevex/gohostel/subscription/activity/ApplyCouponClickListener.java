package com.fenbevex.gohostel.subscription.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.coupons.activity.CouponsActivity;

/** Opens the coupon list for the plan's price; the picked coupon comes back as result 707. */
class ApplyCouponClickListener implements View.OnClickListener {

    private final PaymentOption activity;

    ApplyCouponClickListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CouponsActivity.class);
        intent.putExtra("finalAmt", activity.planPrice);
        intent.putExtra("ctype", "subscription");
        intent.putExtra("splanName", activity.planType);
        activity.startActivityForResult(intent, 707);
    }
}
