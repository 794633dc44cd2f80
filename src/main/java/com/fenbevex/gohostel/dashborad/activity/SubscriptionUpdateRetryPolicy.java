package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's SubscriptionUpdate request. */
class SubscriptionUpdateRetryPolicy extends BaseRetryPolicy {
    SubscriptionUpdateRetryPolicy(MainActivity activity) {
    }
}
