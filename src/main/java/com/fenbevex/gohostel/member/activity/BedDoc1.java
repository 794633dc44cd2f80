package com.fenbevex.gohostel.member.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.fenbevex.gohostel.helper.ActivityResultHelper;

/**
 * Target AddMember names (by class name) when it asks its image helper for the first document: the
 * picture handed back is shown and marked as new, so the form encodes and sends it.
 */
public class BedDoc1 implements ActivityResultHelper.onImageResult {
    private final AddMember activity;

    public BedDoc1(Activity activity) {
        this.activity = (AddMember) activity;
    }

    @Override
    public void setResult(Uri result) {
        activity.doc1Image.setImageURI(result);
        activity.deleteDoc1Icon.setVisibility(View.VISIBLE);
        activity.doc1Changed = 1;
    }
}
