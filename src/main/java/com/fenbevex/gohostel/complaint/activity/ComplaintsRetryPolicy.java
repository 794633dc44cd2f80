package com.fenbevex.gohostel.complaint.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of MComplain's complaints request. */
class ComplaintsRetryPolicy extends BaseRetryPolicy {
    ComplaintsRetryPolicy(MComplain activity) {
    }
}
