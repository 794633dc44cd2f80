package com.fenbevex.gohostel.member.userLogin;

import com.fenbevex.gohostel.R;
import com.squareup.picasso.Callback;

/** Photo load of MemViewProfile: a failed download falls back to the default picture. */
class ProfileImageListener implements Callback {

    private final MemViewProfile activity;

    ProfileImageListener(MemViewProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        activity.userImage.setImageResource(R.drawable.male_member);
    }
}
