package com.fenbevex.gohostel.coupons.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of CouponsActivity's coupon check. */
class ApplyCouponRetryPolicy extends BaseRetryPolicy {
    ApplyCouponRetryPolicy(CouponsActivity activity) {
    }
}
