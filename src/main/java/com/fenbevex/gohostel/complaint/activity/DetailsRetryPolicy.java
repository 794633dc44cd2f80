package com.fenbevex.gohostel.complaint.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of VComplain's thread request. */
class DetailsRetryPolicy extends BaseRetryPolicy {
    DetailsRetryPolicy(VComplain activity) {
    }
}
