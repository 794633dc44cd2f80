package com.fenbevex.gohostel.expense.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddExpense's requests. */
class AddExpenseRetryPolicy extends BaseRetryPolicy {
    AddExpenseRetryPolicy(AddExpense activity) {
    }
}
