package com.fenbevex.gohostel.expense.activity;

import android.view.View;
import android.widget.TextView;

/** Picks the day in the custom period dialog. */
class DateClick implements View.OnClickListener {

    private final ExpenseManager activity;
    private final TextView dateText;

    DateClick(ExpenseManager activity, TextView dateText) {
        this.activity = activity;
        this.dateText = dateText;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker(dateText);
    }
}
