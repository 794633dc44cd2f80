package com.fenbevex.gohostel.collection.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Date picked in CGraph_Demo as yyyy-MM-dd. "select" (the date button) takes it as the day and
 * opens the range dialog; "selectR1" is the range's start and asks for the end ("selectR2").
 */
class CollectionDateListener implements DatePickerDialog.OnDateSetListener {

    private final CGraph_Demo activity;
    private final String acceptType;

    CollectionDateListener(CGraph_Demo activity, String acceptType) {
        this.activity = activity;
        this.acceptType = acceptType;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        if (acceptType.equals("select")) {
            activity.fromDate = date;
            activity.showRangeDialog();
        } else if (acceptType.equals("selectR1")) {
            activity.fromDate = date;
            activity.showDatePicker("selectR2");
        } else if (acceptType.equals("selectR2")) {
            activity.toDate = date;
        }
    }
}
