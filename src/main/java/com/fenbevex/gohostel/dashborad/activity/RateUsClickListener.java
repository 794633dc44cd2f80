package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Rate Us in the up-to-date dialog opens the app's store page. */
class RateUsClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    RateUsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
