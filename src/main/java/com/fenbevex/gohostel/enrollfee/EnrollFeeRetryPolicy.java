package com.fenbevex.gohostel.enrollfee;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of ManageEnrollFee's manage_enroll_fee.php requests. */
class EnrollFeeRetryPolicy extends BaseRetryPolicy {
    EnrollFeeRetryPolicy(ManageEnrollFee activity) {
    }
}
