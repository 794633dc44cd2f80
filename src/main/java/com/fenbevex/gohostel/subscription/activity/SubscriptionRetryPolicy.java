package com.fenbevex.gohostel.subscription.activity;

import android.app.Activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of Subscription's get_sub_data.php and PaymentOption's add_subscription.php requests. */
class SubscriptionRetryPolicy extends BaseRetryPolicy {
    SubscriptionRetryPolicy(Activity activity) {
    }
}
