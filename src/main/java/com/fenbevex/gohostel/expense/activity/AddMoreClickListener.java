package com.fenbevex.gohostel.expense.activity;

import android.view.View;

import shared.module.core.expense.list.Expense;

/** "Add more" puts a blank item row under the others. */
class AddMoreClickListener implements View.OnClickListener {

    private final AddExpense activity;

    AddMoreClickListener(AddExpense activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.expenseItems.add(new Expense("", ""));
        activity.itemCount = activity.expenseItems.size();
        activity.expenseAdapter.notifyItemInserted(activity.expenseItems.size() - 1);
    }
}
