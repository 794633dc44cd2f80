package com.fenbevex.gohostel.member.activity;

import android.widget.ImageView;

import com.fenbevex.gohostel.R;
import com.squareup.picasso.Callback;

/** Load of a member's first document image: a failed download shows the "no image" picture. */
class Doc1ImageCallback implements Callback {

    private final ImageView image;

    Doc1ImageCallback(ViewMemberProfile activity) {
        this(activity.doc1Image);
    }

    Doc1ImageCallback(ImageView image) {
        this.image = image;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        image.setImageResource(R.drawable.naimage);
    }
}
