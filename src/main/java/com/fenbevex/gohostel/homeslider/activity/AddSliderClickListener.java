package com.fenbevex.gohostel.homeslider.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.R;

/** The add-slider link opens AAddSlider for a new slide. */
class AddSliderClickListener implements View.OnClickListener {

    private final AManageSlider activity;

    AddSliderClickListener(AManageSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AAddSlider.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
