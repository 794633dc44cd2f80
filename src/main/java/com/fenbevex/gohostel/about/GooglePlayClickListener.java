package com.fenbevex.gohostel.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens this app's store page, as the member dashboard's rate item does. */
class GooglePlayClickListener implements View.OnClickListener {
    private final AboutUs activity;

    GooglePlayClickListener(AboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
