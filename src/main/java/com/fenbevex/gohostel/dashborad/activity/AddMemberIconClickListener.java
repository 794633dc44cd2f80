package com.fenbevex.gohostel.dashborad.activity;

import android.view.View;

/**
 * The toolbar's add-member icon: with a valid subscription, checks that plans, floors and room
 * types exist (in that order) before AllotRoom opens; otherwise the upgrade dialog shows.
 */
class AddMemberIconClickListener implements View.OnClickListener {
    private final MainActivity activity;

    AddMemberIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isSubscriptionValid(activity.todayDateString, activity.subscriptionExpire)) {
            activity.showUpgradeDialog();
        } else {
            activity.loadPlans();
        }
    }
}
