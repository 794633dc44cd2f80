package com.fenbevex.gohostel.expense.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddExpense's requests. */
class UpdateExpenseRetryPolicy extends BaseRetryPolicy {
    UpdateExpenseRetryPolicy(AddExpense activity) {
    }
}
