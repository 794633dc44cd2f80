package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Checks floor, room type, the unit range and (unless the beds field is hidden for a corporate
 * hostel) the beds per room, then sends the rooms.
 */
class AddRoomSubmitListener implements View.OnClickListener {

    private final AddRoom activity;

    AddRoomSubmitListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.roomPrefix = activity.prefixEdit.getText().toString().trim();
        if (activity.selectedFloorId == null || activity.selectedFloorId.equals("")) {
            Toast.makeText(activity, "Select Floor", Toast.LENGTH_SHORT).show();
        } else if (activity.selectedRoomTypeId == null || activity.selectedRoomTypeId.equals("")) {
            Toast.makeText(activity, "Select Room Type", Toast.LENGTH_SHORT).show();
        } else if (activity.fromEdit.getText().toString().trim().isEmpty()) {
            activity.fromEdit.setError("Enter From");
            activity.fromEdit.requestFocus();
        } else if (activity.toEdit.getText().toString().trim().isEmpty()) {
            activity.toEdit.setError("Enter To");
            activity.toEdit.requestFocus();
        } else if (activity.noOfBedsLayout.getVisibility() == View.VISIBLE
                && activity.bedCountEdit.getText().toString().trim().isEmpty()) {
            activity.bedCountEdit.setError("Enter No. of Beds");
            activity.bedCountEdit.requestFocus();
        } else {
            activity.submitRoom();
        }
    }
}
