package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddPayment's requests. */
class EditBillRetryPolicy extends BaseRetryPolicy {
    EditBillRetryPolicy(AddPayment activity) {
    }
}
