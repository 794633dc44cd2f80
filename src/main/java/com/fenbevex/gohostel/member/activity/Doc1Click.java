package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.ImageView;

/** Tap on a member's first document: it opens in ViewMemberProfile's document dialog. */
class Doc1Click implements View.OnClickListener {

    private final ViewMemberProfile activity;
    private final String docId;
    private final ImageView image;

    Doc1Click(ViewMemberProfile activity) {
        this(activity, "1", activity.doc1Image);
    }

    Doc1Click(ViewMemberProfile activity, String docId, ImageView image) {
        this.activity = activity;
        this.docId = docId;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        activity.showDocumentDialog(docId, image);
    }
}
