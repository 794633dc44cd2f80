package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.AdapterView;

/** Keeps the chosen room type's id and name; the placeholder gives "". */
class AddRoomRoomTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    private final AddRoom activity;

    AddRoomRoomTypeSelectedListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedRoomTypeId = activity.roomTypeIds.get(position);
        activity.selectedRoomTypeName = position == 0 ? "" : activity.roomTypeNames.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
