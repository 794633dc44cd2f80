package com.fenbevex.gohostel.enquiry.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ManageEnquiry's delete request. */
class DeleteRetryPolicy extends BaseRetryPolicy {
    DeleteRetryPolicy(ManageEnquiry activity) {
    }
}
