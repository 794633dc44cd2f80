package com.fenbevex.gohostel.expense.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The custom period dialog's OK: a day is loaded as its date, a range as "from~to", each
 * labelled with the dates in MMM dd, yyyy form (the label also names the export files).
 */
class OkClick implements View.OnClickListener {

    private final ExpenseManager activity;
    private final TextView dateText;
    private final Dialog dialog;
    private final TextView fromDateText;
    private final TextView toDateText;

    OkClick(ExpenseManager activity, TextView dateText, Dialog dialog, TextView fromDateText, TextView toDateText) {
        this.activity = activity;
        this.dateText = dateText;
        this.dialog = dialog;
        this.fromDateText = fromDateText;
        this.toDateText = toDateText;
    }

    @Override
    public void onClick(View view) {
        if (activity.dateType.equals("day")) {
            String date = dateText.getText().toString();
            if (date.equals("")) {
                Toast.makeText(activity, "Select a date", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.fromDate = date;
            activity.toDate = date;
            activity.filterType = date;
            activity.filterLabel = activity.formatDate(date);
        } else {
            String from = fromDateText.getText().toString();
            String to = toDateText.getText().toString();
            if (from.equals("") || to.equals("")) {
                Toast.makeText(activity, "Select both dates", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.fromDate = from;
            activity.toDate = to;
            activity.filterType = from + "~" + to;
            activity.filterLabel = activity.formatDate(from) + " - " + activity.formatDate(to);
        }
        dialog.dismiss();
        activity.loadExpenses(activity.filterType, activity.filterLabel);
    }
}
