package com.fenbevex.gohostel.member.activity;

/** Load of document image 2: a failed download shows the "no image" picture. */
class Doc2ImageCallback extends Doc1ImageCallback {
    Doc2ImageCallback(ViewMemberProfile activity) {
        super(activity.doc2Image);
    }
}
