package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The update banner's link opens the app's store page. */
class WhatsNewClickListener implements View.OnClickListener {
    private final MainActivity activity;

    WhatsNewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
