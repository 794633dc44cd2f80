package com.fenbevex.gohostel.roomtype.activity;

import android.view.View;
import android.widget.AdapterView;

/** Keeps the chosen kind ("Room Type" or "Add On") in selectedType; the placeholder leaves it empty. */
class TypeSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private final AddRoomType activity;

    TypeSpinnerSelectListener(AddRoomType activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedType = position == 0 ? "" : activity.spinnerItems.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
