package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

import androidx.core.view.GravityCompat;

/** The toolbar's navigation icon opens the drawer. */
class ToolbarNavigationClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ToolbarNavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
