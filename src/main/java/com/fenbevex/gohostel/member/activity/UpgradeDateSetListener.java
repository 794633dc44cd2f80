package com.fenbevex.gohostel.member.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/** A date picked in UpgradePlan: written as yyyy-MM-dd; a new start date ("sday") moves the expiry too. */
class UpgradeDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final UpgradePlan activity;
    private final String startend;
    private final TextView dateView;

    UpgradeDateSetListener(UpgradePlan activity, String startend, TextView dateView) {
        this.activity = activity;
        this.startend = startend;
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new GregorianCalendar(year, month, dayOfMonth).getTime());
        dateView.setText(date);
        if (startend.equals("sday") && activity.validityDays != null) {
            activity.calculateExpiryDate(date);
        }
    }
}
