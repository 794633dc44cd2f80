package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/** The due-reminder range dialog's date picker: writes yyyy-MM-dd, the form the filter sends. */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {

    private final TextView target;

    DatePickedListener(MemberManagment activity, TextView target) {
        this.target = target;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }
}
