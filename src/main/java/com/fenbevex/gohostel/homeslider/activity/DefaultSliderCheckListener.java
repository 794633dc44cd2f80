package com.fenbevex.gohostel.homeslider.activity;

import android.widget.CompoundButton;

/** Choosing the default slider unticks the other box; the choice is saved either way. */
class DefaultSliderCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final AManageSlider activity;

    DefaultSliderCheckListener(AManageSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.managedCheckBox.setChecked(false);
        }
        activity.saveSliderType();
    }
}
