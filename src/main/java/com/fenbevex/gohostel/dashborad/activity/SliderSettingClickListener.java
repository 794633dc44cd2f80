package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.homeslider.activity.AManageSlider;

/** The slider's settings icon opens AManageSlider. */
class SliderSettingClickListener implements View.OnClickListener {
    private final MainActivity activity;

    SliderSettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AManageSlider.class));
    }
}
