package com.fenbevex.gohostel.expense.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the custom period dialog. */
class CancelClick implements View.OnClickListener {

    private final Dialog dialog;

    CancelClick(ExpenseManager activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
