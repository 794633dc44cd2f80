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
    static boolean readForm(AAddSlider a) {
        a.hideKeyboard();
        a.sliderName = a.nameInput.getText().toString();
        a.sliderHeading = a.headingInput.getText().toString();
        a.sliderHeading1 = a.heading1Input.getText().toString();
        if (a.sliderName.isEmpty()) {
            a.nameInput.setError("Enter Name");
            a.nameInput.requestFocus();
            return false;
        }
        return true;
    }
}
