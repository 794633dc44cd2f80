package com.fenbevex.gohostel.expense.activity;

import android.view.View;

/** Submit: reads the form afresh (items and total start empty each time), then checks and sends it. */
class SubmitClickListener implements View.OnClickListener {

    private final AddExpense activity;

    SubmitClickListener(AddExpense activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.itemsData = "";
        activity.totalAmount = 0.0;
        activity.collectInput();
        activity.submitExpense();
    }
}
