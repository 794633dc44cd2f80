package com.fenbevex.gohostel.coupons.activity;

import android.view.View;

/** Opens the how-to-earn sheet, as the menu item does, once the points have loaded. */
class HowToEarnClickListener implements View.OnClickListener {

    private final ReferEarn activity;

    HowToEarnClickListener(ReferEarn activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.retryButton.isShown() && activity.claimStatuses != null) {
            activity.showHowToEarn();
        }
    }
}
