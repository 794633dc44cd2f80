package com.fenbevex.gohostel.expense.activity;

/** The answer to an update, read as an add's. */
class UpdateExpenseResponseListener extends AddExpenseResponseListener {

    UpdateExpenseResponseListener(AddExpense activity) {
        super(activity);
    }
}
