package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's SubscriptionData request. */
class SubscriptionDataRetryPolicy extends BaseRetryPolicy {
    SubscriptionDataRetryPolicy(MainActivity activity) {
    }
}
