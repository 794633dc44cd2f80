package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddNewBill's new bill request. */
class AddBillRetryPolicy extends BaseRetryPolicy {
    AddBillRetryPolicy(AddNewBill activity) {
    }
}
