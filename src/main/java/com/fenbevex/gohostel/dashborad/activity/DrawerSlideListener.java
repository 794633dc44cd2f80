package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/** With the scrim transparent, the content slides aside as far as the drawer opens. */
class DrawerSlideListener extends DrawerLayout.SimpleDrawerListener {
    private final MainActivity activity;

    DrawerSlideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        activity.contentView.setTranslationX(drawerView.getWidth() * slideOffset);
    }
}
