package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Closes the theme dialog and takes back the theme picked in it. */
class ThemeCancelClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    ThemeCancelClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.selectedThemeIndex = Integer.parseInt(activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).getString("sTheme", "0"));
    }
}
