package com.fenbevex.gohostel.member.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** UpgradePlan's paid amount edited: the plan's tax and due are worked out again. */
class PaidAmountWatcher implements TextWatcher {
    private final UpgradePlan activity;

    PaidAmountWatcher(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.readPrimaryInputs();
        activity.calculatePrimaryTotals();
    }
}
