package com.fenbevex.gohostel.member.activity;

import android.widget.ImageView;

/** Load of the document dialog's image: a failed download shows the "no image" picture. */
class DialogImageCallback extends Doc1ImageCallback {
    DialogImageCallback(ViewMemberProfile activity, ImageView dialogImage) {
        super(dialogImage);
    }
}
