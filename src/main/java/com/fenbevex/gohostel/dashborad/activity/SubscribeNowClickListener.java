package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.subscription.activity.Subscription;

/** The offer popup's Subscribe Now opens Subscription. */
class SubscribeNowClickListener implements View.OnClickListener {
    private final MainActivity activity;

    SubscribeNowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, Subscription.class));
    }
}
