package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.profile.UpdateProfile;

/** The drawer header's profile opens UpdateProfile. */
class ProfileClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ProfileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UpdateProfile.class));
    }
}
