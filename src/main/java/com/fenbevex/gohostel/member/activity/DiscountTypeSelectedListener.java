package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.AdapterView;

/** Discount type picked (UpgradePlan or AddPayment's edit form): the totals are worked out again. */
class DiscountTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private UpgradePlan upgrade;
    private AddPayment payment;

    DiscountTypeSelectedListener(UpgradePlan activity) {
        this.upgrade = activity;
    }

    DiscountTypeSelectedListener(AddPayment activity) {
        this.payment = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (upgrade != null) {
            upgrade.discountType = parent.getItemAtPosition(position).toString();
            upgrade.readPrimaryInputs();
            upgrade.calculatePrimaryTotals();
        } else {
            payment.discountType = parent.getItemAtPosition(position).toString();
            payment.readInputs();
            payment.computeDiscountAndTax();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
