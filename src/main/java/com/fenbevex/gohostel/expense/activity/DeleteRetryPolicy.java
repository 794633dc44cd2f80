package com.fenbevex.gohostel.expense.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of ExpenseManager's requests. */
class DeleteRetryPolicy extends BaseRetryPolicy {
    DeleteRetryPolicy(ExpenseManager activity) {
    }
}
