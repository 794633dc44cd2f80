package com.fenbevex.gohostel.collection.activity;

import android.content.SharedPreferences;
import android.view.View;

/**
 * The plan sheet's OK: the plan picked in the sheet ("plan_id"/"plan_name" in "appSession")
 * becomes the filter, its name shown in the filter bar and the title, and the collection reloads.
 */
class PlanOkClickListener implements View.OnClickListener {

    private final CollectionReport activity;

    PlanOkClickListener(CollectionReport activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CollectionReport a = activity;
        a.planSheet.dismiss();
        SharedPreferences prefs = a.getSharedPreferences("appSession", CollectionReport.MODE_PRIVATE);
        String id = prefs.getString("plan_id", "");
        if (id.equals("")) {
            return;
        }
        String name = prefs.getString("plan_name", "");
        a.planId = id;
        a.planNameText.setText(name);
        a.filterLayout.setVisibility(View.VISIBLE);
        a.getSupportActionBar().setTitle(name);
        a.loadCollections(a.rangeType, a.rangeLabel, a.planId);
    }
}
