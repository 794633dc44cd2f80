package com.fenbevex.gohostel.collection.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of CollectionReport's collection request. */
class RangeRetryPolicy extends BaseRetryPolicy {
    RangeRetryPolicy(CollectionReport activity) {
    }
}
