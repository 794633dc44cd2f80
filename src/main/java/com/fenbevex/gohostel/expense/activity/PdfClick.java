package com.fenbevex.gohostel.expense.activity;

import android.view.View;

/** "PDF": the listed expenses to a PDF file. */
class PdfClick implements View.OnClickListener {

    private final ExpenseManager activity;

    PdfClick(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startPdfExport();
    }
}
