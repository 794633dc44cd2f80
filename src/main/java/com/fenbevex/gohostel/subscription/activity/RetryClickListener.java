package com.fenbevex.gohostel.subscription.activity;

import android.view.View;
import android.widget.Toast;

import com.fenbevex.gohostel.R;

/** With a connection again, hides the retry panel and loads the hostel and its plans. */
class RetryClickListener implements View.OnClickListener {

    private final Subscription activity;

    RetryClickListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            activity.internetNotLayout.setVisibility(View.GONE);
            activity.loadOrgDetails(activity.libId);
        } else {
            Toast.makeText(activity, R.string.internet_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
