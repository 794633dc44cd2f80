package com.fenbevex.gohostel.member.activity;

/** Tap on a member's document 2: it opens in the document dialog. */
class Doc2Click extends Doc1Click {
    Doc2Click(ViewMemberProfile activity) {
        super(activity, "2", activity.doc2Image);
    }
}
