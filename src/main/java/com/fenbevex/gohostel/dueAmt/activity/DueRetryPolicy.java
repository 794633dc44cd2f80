package com.fenbevex.gohostel.dueAmt.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ManageDueAmt's due request. */
class DueRetryPolicy extends BaseRetryPolicy {
    DueRetryPolicy(ManageDueAmt activity) {
    }
}
