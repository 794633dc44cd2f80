package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A plan picked in UpgradePlan: its id and validity are kept, its price fills the amount fields,
 * the expiry is counted from the start date and the totals are worked out again.
 */
class PlanSelectedListener implements AdapterView.OnItemSelectedListener {
    private final UpgradePlan activity;

    PlanSelectedListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.planId = activity.planIdList.get(position);
        activity.validityDays = activity.planDaysList.get(position);
        activity.invoiceAmountEdit.setText(activity.planPriceList.get(position));
        activity.amountEdit.setText(activity.planPriceList.get(position));
        activity.readPrimaryInputs();
        if (!activity.startDate.isEmpty()) {
            activity.calculateExpiryDate(activity.startDate);
        }
        activity.calculatePrimaryTotals();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
