package com.fenbevex.gohostel.roomtype.activity;

import android.view.View;
import android.widget.Toast;

/** Checks the name and the kind, then adds or updates the type as the screen's mode says. */
class SubmitClickListener implements View.OnClickListener {

    private final AddRoomType activity;

    SubmitClickListener(AddRoomType activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.label = activity.roomTypeField.getText().toString().trim();
        if (activity.label.isEmpty()) {
            activity.roomTypeField.setError("Enter Room / Add on Type");
            activity.roomTypeField.requestFocus();
        } else if (activity.typeSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(activity, "Select Type", Toast.LENGTH_SHORT).show();
        } else if (activity.mode.equals("update")) {
            activity.updateRoomType();
        } else {
            activity.submitRoomType();
        }
    }
}
