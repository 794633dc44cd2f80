package com.fenbevex.gohostel.expense.activity;

import android.view.View;

/** Closes the expense's detail sheet. */
class SheetCloseListener implements View.OnClickListener {

    private final ExpenseManager activity;

    SheetCloseListener(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bottomSheetDialog.dismiss();
    }
}
