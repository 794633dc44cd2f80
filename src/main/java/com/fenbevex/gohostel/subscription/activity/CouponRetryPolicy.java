package com.fenbevex.gohostel.subscription.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of PaymentOption's requests. */
class CouponRetryPolicy extends BaseRetryPolicy {
    CouponRetryPolicy(PaymentOption activity) {
    }
}
