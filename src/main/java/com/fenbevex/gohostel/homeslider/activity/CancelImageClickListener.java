package com.fenbevex.gohostel.homeslider.activity;

import android.view.View;

/** Removes the shown image; no new image is then sent. */
class CancelImageClickListener implements View.OnClickListener {

    private final AAddSlider activity;

    CancelImageClickListener(AAddSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedBitmap = null;
        activity.uploadImage.setImageDrawable(null);
        activity.cancelImage.setVisibility(View.GONE);
    }
}
