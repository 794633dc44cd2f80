package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddNewBill's bill edit request. */
class UpdateBillRetryPolicy extends BaseRetryPolicy {
    UpdateBillRetryPolicy(AddNewBill activity) {
    }
}
