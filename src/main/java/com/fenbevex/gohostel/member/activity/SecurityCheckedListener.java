package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.CompoundButton;

/** UpgradePlan's security box: shows the security section and marks it to be sent ("yes"/"no"). */
class SecurityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final UpgradePlan activity;

    SecurityCheckedListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.securityLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        activity.securityEnabled = isChecked ? "yes" : "no";
    }
}
