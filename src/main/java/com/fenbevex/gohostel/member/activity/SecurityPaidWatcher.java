package com.fenbevex.gohostel.member.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Paid amount of UpgradePlan's security deposit edited: the security tax and due are worked out again. */
class SecurityPaidWatcher implements TextWatcher {
    private final UpgradePlan activity;

    SecurityPaidWatcher(UpgradePlan activity) {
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
        activity.readSecondaryInputs();
        activity.calculateSecondaryTotals();
    }
}
