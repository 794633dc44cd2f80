package com.fenbevex.gohostel.member.activity;

/** Tap on a member's document 3: it opens in the document dialog. */
class Doc3Click extends Doc1Click {
    Doc3Click(ViewMemberProfile activity) {
        super(activity, "3", activity.doc3Image);
    }
}
