package com.fenbevex.gohostel.expense.activity;

import android.content.DialogInterface;

import shared.module.core.expense.list.Expense;

/** "Yes" in the delete confirmation: deletes the expense. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final ExpenseManager activity;
    private final Expense expense;

    DeleteConfirmListener(ExpenseManager activity, Expense expense) {
        this.activity = activity;
        this.expense = expense;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteExpense(expense.getId());
    }
}
