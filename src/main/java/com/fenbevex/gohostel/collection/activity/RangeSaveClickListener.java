package com.fenbevex.gohostel.collection.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The range dialog's OK: a day is loaded as its date, a range as "from~to", each labelled with
 * the dates in MMM dd, yyyy form; the plan filter set stays applied.
 */
class RangeSaveClickListener implements View.OnClickListener {

    private final CollectionReport activity;
    private final TextView dateText;
    private final Dialog dialog;
    private final TextView fromDateText;
    private final TextView toDateText;

    RangeSaveClickListener(CollectionReport activity, TextView dateText, Dialog dialog,
                           TextView fromDateText, TextView toDateText) {
        this.activity = activity;
        this.dateText = dateText;
        this.dialog = dialog;
        this.fromDateText = fromDateText;
        this.toDateText = toDateText;
    }

    @Override
    public void onClick(View view) {
        CollectionReport a = activity;
        if (a.reportBy.equals("day")) {
            String date = dateText.getText().toString();
            if (date.equals("")) {
                Toast.makeText(a, "Select a date", Toast.LENGTH_SHORT).show();
                return;
            }
            a.fromDate = date;
            a.toDate = date;
            a.rangeType = date;
            a.rangeLabel = a.formatDate(date);
        } else {
            String from = fromDateText.getText().toString();
            String to = toDateText.getText().toString();
            if (from.equals("") || to.equals("")) {
                Toast.makeText(a, "Select both dates", Toast.LENGTH_SHORT).show();
                return;
            }
            a.fromDate = from;
            a.toDate = to;
            a.rangeType = from + "~" + to;
            a.rangeLabel = a.formatDate(from) + " - " + a.formatDate(to);
        }
        dialog.dismiss();
        a.loadCollections(a.rangeType, a.rangeLabel, a.planId);
    }
}
