package com.fenbevex.gohostel.member.activity;

import android.view.View;

/** Opens UpgradePlan's date picker for the invoice date. */
class InvoiceDateClickListener implements View.OnClickListener {
    private final UpgradePlan activity;

    InvoiceDateClickListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker(activity.invoiceDateView, "uday");
    }
}
