package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddPayment's requests. */
class DeletePaymentRetryPolicy extends BaseRetryPolicy {
    DeletePaymentRetryPolicy(AddPayment activity) {
    }
}
