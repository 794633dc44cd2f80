package com.fenbevex.gohostel.expense.activity;

import android.view.View;

/** "Export": the listed expenses to an Excel file. */
class ExportClick implements View.OnClickListener {

    private final ExpenseManager activity;

    ExportClick(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exportExcel();
    }
}
