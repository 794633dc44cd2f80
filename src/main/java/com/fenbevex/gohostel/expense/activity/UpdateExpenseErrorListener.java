package com.fenbevex.gohostel.expense.activity;

/** The update could not be sent; the form stays filled. */
class UpdateExpenseErrorListener extends AddExpenseErrorListener {

    UpdateExpenseErrorListener(AddExpense activity) {
        super(activity);
    }
}
