package com.fenbevex.gohostel.homeslider.activity;

import android.view.View;
import android.widget.Toast;

/** Submit of a new slide: it needs a name and an image. */
class SubmitClickListener implements View.OnClickListener {

    private final AAddSlider activity;

    SubmitClickListener(AAddSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!readForm(activity)) {
            return;
        }
        if (activity.selectedBitmap == null) {
            Toast.makeText(activity, "Select an image", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sliderImageData = activity.encodeBitmapJpeg(activity.selectedBitmap);
        activity.addSlider();
    }

    /** Reads the form into the activity's fields; false (with the error shown) without a name. */
    static boolean readForm(AAddSlider activity) {
        activity.hideKeyboard();
        activity.sliderName = activity.nameInput.getText().toString();
        activity.sliderHeading = activity.headingInput.getText().toString();
        activity.sliderHeading1 = activity.heading1Input.getText().toString();
        if (activity.sliderName.isEmpty()) {
            activity.nameInput.setError("Enter Name");
            activity.nameInput.requestFocus();
            return false;
        }
        return true;
    }
}
