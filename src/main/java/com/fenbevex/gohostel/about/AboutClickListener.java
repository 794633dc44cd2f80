package com.fenbevex.gohostel.about;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbevex.gohostel.R;

/** The "About" card: a short dialog with the app's name and version. */
class AboutClickListener implements View.OnClickListener {
    private final AboutUs activity;

    AboutClickListener(AboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String version = ((TextView) activity.findViewById(R.id.tv_version)).getText().toString();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version + "\nManage rooms, members, plans and payments of your hostel.")
                .setPositiveButton("OK", null)
                .show();
    }
}
