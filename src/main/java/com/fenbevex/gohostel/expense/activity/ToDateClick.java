package com.fenbevex.gohostel.expense.activity;

import android.view.View;
import android.widget.TextView;

/** Picks the range's end in the custom period dialog. */
class ToDateClick implements View.OnClickListener {

    private final ExpenseManager activity;
    private final TextView dateText;

    ToDateClick(ExpenseManager activity, TextView dateText) {
        this.activity = activity;
        this.dateText = dateText;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker(dateText);
    }
}
