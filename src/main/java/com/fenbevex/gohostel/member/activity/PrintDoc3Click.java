package com.fenbevex.gohostel.member.activity;

/** Print button of document 3: it becomes Doc3.pdf. */
class PrintDoc3Click extends PrintDoc1Click {
    PrintDoc3Click(ViewMemberProfile activity) {
        super(activity, "3", activity.doc3Image);
    }
}
