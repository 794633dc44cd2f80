package com.fenbevex.gohostel.expense.activity;

import android.content.DialogInterface;

/** "No" in the delete confirmation: only closes it. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(ExpenseManager activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
