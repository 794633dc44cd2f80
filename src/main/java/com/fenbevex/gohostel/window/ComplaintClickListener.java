package com.fenbevex.gohostel.window;

import android.content.Intent;
import android.view.View;

import com.fenbevex.gohostel.complaint.activity.MComplain;

/** The new-complaint icon of the login screen opens the complaint screen. */
class ComplaintClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    ComplaintClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MComplain.class));
    }
}
