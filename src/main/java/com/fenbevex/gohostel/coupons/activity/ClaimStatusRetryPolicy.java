package com.fenbevex.gohostel.coupons.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of ReferEarn's requests. */
class ClaimStatusRetryPolicy extends BaseRetryPolicy {
    ClaimStatusRetryPolicy(ReferEarn activity) {
    }
}
