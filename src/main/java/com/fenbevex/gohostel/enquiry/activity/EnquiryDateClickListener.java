package com.fenbevex.gohostel.enquiry.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/** Picks the enquiry date with a date picker (starting today) and shows it as yyyy-MM-dd. */
class EnquiryDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private final AddEnquiry activity;

    EnquiryDateClickListener(AddEnquiry activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, this, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.eDateView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
