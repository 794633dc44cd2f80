package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;
import android.widget.Toast;

import com.fenbevex.gohostel.R;

/** Retry on the no-internet panel: once online the screen is built again; still offline, says so. */
class RetryClickListener implements View.OnClickListener {
    private final MainActivity activity;

    RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNetworkConnected()) {
            activity.recreate();
        } else {
            Toast.makeText(activity, R.string.internet_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
