package com.fenbevex.gohostel.smstemplate.activity;

import android.content.Intent;
import android.view.View;

/** The add button opens AddSMSTemp for a new template. */
class AddButtonClickListener implements View.OnClickListener {

    private final ManageSMSTemplate activity;

    AddButtonClickListener(ManageSMSTemplate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddSMSTemp.class));
    }
}
