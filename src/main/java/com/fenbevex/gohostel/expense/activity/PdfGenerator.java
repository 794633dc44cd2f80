package com.fenbevex.gohostel.expense.activity;

import android.app.ProgressDialog;

import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;

/** Builds the expense PDF off the main thread, then closes the progress dialog. */
class PdfGenerator implements Runnable {

    private final ExpenseManager activity;
    private final ProgressDialog dialog;

    PdfGenerator(ExpenseManager activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            activity.buildPdf();
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
