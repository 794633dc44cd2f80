package com.fenbevex.gohostel.enquiry.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddEnquiry's update_enquiry.php request. */
class UpdateEnquiryRetryPolicy extends BaseRetryPolicy {
    UpdateEnquiryRetryPolicy(AddEnquiry activity) {
    }
}
