package com.fenbevex.gohostel.member.activity;

/** Print button of document 2: it becomes Doc2.pdf. */
class PrintDoc2Click extends PrintDoc1Click {
    PrintDoc2Click(ViewMemberProfile activity) {
        super(activity, "2", activity.doc2Image);
    }
}
