package com.fenbevex.gohostel.enrollfee;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of ManageEnrollFee's manage_enroll_fee.php requests. */
class UpdateFeeRetryPolicy extends BaseRetryPolicy {
    UpdateFeeRetryPolicy(ManageEnrollFee activity) {
    }
}
