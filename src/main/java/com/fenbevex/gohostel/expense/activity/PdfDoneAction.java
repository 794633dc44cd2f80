package com.fenbevex.gohostel.expense.activity;

import android.widget.Toast;

/** The PDF is written: says where. */
class PdfDoneAction implements Runnable {

    private final ExpenseManager activity;

    PdfDoneAction(ExpenseManager activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "PDF saved: " + activity.pdfFile.getPath(), Toast.LENGTH_LONG).show();
    }
}
