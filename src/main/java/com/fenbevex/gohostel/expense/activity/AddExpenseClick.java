package com.fenbevex.gohostel.expense.activity;

import android.content.Intent;
import android.view.View;

/** The add button opens the expense form. */
class AddExpenseClick implements View.OnClickListener {

    private final ExpenseManager activity;

    AddExpenseClick(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AddExpense.class));
    }
}
