package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.R;
import com.squareup.picasso.Callback;

/** Load of the member's photo: a failed download shows the default picture. */
class ProfileImageCallback implements Callback {

    private final ViewMemberProfile activity;

    ProfileImageCallback(ViewMemberProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        activity.profileImage.setImageResource(R.drawable.user);
    }
}
