package com.fenbevex.gohostel.enquiry.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ManageEnquiry's list request. */
class LoadEnquiriesRetryPolicy extends BaseRetryPolicy {
    LoadEnquiriesRetryPolicy(ManageEnquiry activity) {
    }
}
