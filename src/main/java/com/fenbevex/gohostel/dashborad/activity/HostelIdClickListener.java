package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.hostel.activity.ManageHostel;

/** The drawer header's hostel line opens ManageHostel. */
class HostelIdClickListener implements View.OnClickListener {
    private final MainActivity activity;

    HostelIdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ManageHostel.class));
    }
}
