package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.AdapterView;

/** Discount type of UpgradePlan's security deposit picked: the security totals are worked out again. */
class SecurityDiscountSelectedListener implements AdapterView.OnItemSelectedListener {
    private final UpgradePlan activity;

    SecurityDiscountSelectedListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.secondaryDiscountType = parent.getItemAtPosition(position).toString();
        activity.readSecondaryInputs();
        activity.calculateSecondaryTotals();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
