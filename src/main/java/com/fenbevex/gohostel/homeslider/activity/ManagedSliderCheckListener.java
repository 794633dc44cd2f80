package com.fenbevex.gohostel.homeslider.activity;

import android.widget.CompoundButton;

/** Choosing the hostel's own slider unticks the other box; the choice is saved either way. */
class ManagedSliderCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final AManageSlider activity;

    ManagedSliderCheckListener(AManageSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.defaultCheckBox.setChecked(false);
        }
        activity.saveSliderType();
    }
}
