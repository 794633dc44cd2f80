package com.fenbevex.gohostel.coupons.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.R;

/** Shares the user's referral code by WhatsApp, or by any app that shares text when it is missing. */
class ShareCodeClickListener implements View.OnClickListener {

    private final ReferEarn activity;

    ShareCodeClickListener(ReferEarn activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "Manage your hostel with " + activity.getString(R.string.app_name)
                + ". Use my referral code " + activity.referralCode + " when you sign up.");
        share.setPackage("com.whatsapp");
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
            share.setPackage(null);
            activity.startActivity(Intent.createChooser(share, "Share code via"));
        }
    }
}
