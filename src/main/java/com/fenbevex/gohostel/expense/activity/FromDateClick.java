package com.fenbevex.gohostel.expense.activity;

import android.view.View;
import android.widget.TextView;

/** Picks the range's start in the custom period dialog. */
class FromDateClick implements View.OnClickListener {

    private final ExpenseManager activity;
    private final TextView dateText;

    FromDateClick(ExpenseManager activity, TextView dateText) {
        this.activity = activity;
        this.dateText = dateText;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker(dateText);
    }
}
