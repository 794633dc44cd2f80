package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

import com.fenbevex.gohostel.R;

/** The toolbar's logout icon asks the same confirmation as the drawer's Logout item. */
class LogoutIconClickListener implements View.OnClickListener {
    private final MainActivity activity;

    LogoutIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.nav_logout));
    }
}
