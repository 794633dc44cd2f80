package com.fenbevex.gohostel.enquiry.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddEnquiry's add_enquiry.php request. */
class AddEnquiryRetryPolicy extends BaseRetryPolicy {
    AddEnquiryRetryPolicy(AddEnquiry activity) {
    }
}
