package com.fenbevex.gohostel.dashborad.activity;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.hostel.activity.AddHostel;

/** The no-hostel panel's Add button opens AddHostel. */
class AddHostelClickListener implements View.OnClickListener {
    private final MainActivity activity;

    AddHostelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddHostel.class));
    }
}
