package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/** AddPayment's date picker: writes yyyy-MM-dd; a new start date moves the expiry date with it. */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final AddPayment activity;
    private final TextView target;

    DateSetListener(AddPayment activity, TextView target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        target.setText(date);
        if (target == activity.startDateText) {
            activity.computeExpiryDate(date);
        }
    }
}
