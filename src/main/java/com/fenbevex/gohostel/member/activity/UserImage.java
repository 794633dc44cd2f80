package com.fenbevex.gohostel.member.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.fenbevex.gohostel.helper.ActivityResultHelper;

/**
 * Target AddMember names (by class name) when it asks its image helper for the member's photo: the
 * picture handed back is shown and marked as new, so the form encodes and sends it.
 */
public class UserImage implements ActivityResultHelper.onImageResult {
    private final AddMember activity;

    public UserImage(Activity activity) {
        this.activity = (AddMember) activity;
    }

    @Override
    public void setResult(Uri result) {
        activity.userImage.setImageURI(result);
        activity.cancelImage.setVisibility(View.VISIBLE);
        activity.userImageChanged = 1;
    }
}
