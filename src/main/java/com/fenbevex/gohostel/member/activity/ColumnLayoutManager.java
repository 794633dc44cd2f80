package com.fenbevex.gohostel.member.activity;

import android.content.Context;

import com.fenbevex.gohostel.helper.LinearLayoutPagerManager;

/** MemberManagment's category header: the given number of tiles share the row's width. */
class ColumnLayoutManager extends LinearLayoutPagerManager {
    ColumnLayoutManager(Context context, MemberManagment activity, int orientation, boolean reverseLayout, int columns) {
        super(context, orientation, reverseLayout, columns);
    }
}
