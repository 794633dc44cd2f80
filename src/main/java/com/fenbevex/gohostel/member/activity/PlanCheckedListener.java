package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.CompoundButton;

/** UpgradePlan's plan box: shows or hides the plan section. */
class PlanCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final UpgradePlan activity;

    PlanCheckedListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.planLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
