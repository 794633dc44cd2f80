package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Stores the chosen theme as "sTheme" and builds the screen again, so the set-up call applies it. */
class ThemeOkClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    ThemeOkClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("sTheme", String.valueOf(activity.selectedThemeIndex)).commit();
        activity.themeChanged = true;
        activity.recreate();
    }
}
