package com.fenbevex.gohostel.member.activity;

/** Load of document image 3: a failed download shows the "no image" picture. */
class Doc3ImageCallback extends Doc1ImageCallback {
    Doc3ImageCallback(ViewMemberProfile activity) {
        super(activity.doc3Image);
    }
}
