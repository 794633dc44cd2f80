package com.fenbevex.gohostel.planmaster.activity;

import android.view.View;
import android.widget.AdapterView;

/** Keeps the chosen room type: its id (planTypeValue) and its name (planSource). */
class PlanTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    private final AddPlan activity;

    PlanTypeSelectedListener(AddPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.planTypeValue = activity.roomTypeIds.get(position);
        activity.planSource = position == 0 ? "" : activity.roomTypeNames.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
