package com.fenbevex.gohostel.homeslider.activity;

import android.view.View;

/** Update of the slide being edited; without a new image "empty" is sent and the old one stays. */
class UpdateClickListener implements View.OnClickListener {

    private final AAddSlider activity;

    UpdateClickListener(AAddSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!SubmitClickListener.readForm(activity)) {
            return;
        }
        activity.sliderImageData = activity.encodeBitmapJpeg(activity.selectedBitmap);
        activity.updateSlider();
    }
}
