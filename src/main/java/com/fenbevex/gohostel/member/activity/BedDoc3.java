package com.fenbevex.gohostel.member.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.fenbevex.gohostel.helper.ActivityResultHelper;

/**
 * Target AddMember names (by class name) when it asks its image helper for the third document: the
 * picture handed back is shown and marked as new, so the form encodes and sends it.
 */
public class BedDoc3 implements ActivityResultHelper.onImageResult {
    private final AddMember activity;

    public BedDoc3(Activity activity) {
        this.activity = (AddMember) activity;
    }

    @Override
    public void setResult(Uri result) {
        activity.doc3Image.setImageURI(result);
        activity.deleteDoc3Icon.setVisibility(View.VISIBLE);
        activity.doc3Changed = 1;
    }
}
