package com.fenbevex.gohostel.collection.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/** Puts the picked date, as yyyy-MM-dd, in the range dialog's date field. */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final CollectionReport activity;
    private final TextView dateText;

    DateSetListener(CollectionReport activity, TextView dateText) {
        this.activity = activity;
        this.dateText = dateText;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        dateText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
