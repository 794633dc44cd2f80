package com.fenbevex.gohostel.room.activity;

import android.view.View;
import android.widget.AdapterView;

/** Keeps the chosen floor's id and name; the placeholder gives "". */
class AddRoomFloorSelectedListener implements AdapterView.OnItemSelectedListener {

    private final AddRoom activity;

    AddRoomFloorSelectedListener(AddRoom activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedFloorId = activity.floorIds.get(position);
        activity.selectedFloorName = position == 0 ? "" : activity.floorNames.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
