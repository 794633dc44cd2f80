package com.fenbevex.gohostel.member.userLogin;

import android.content.DialogInterface;

/** Yes of the exit question: leaves the member dashboard. */
class ExitClickListener implements DialogInterface.OnClickListener {

    private final MemDash activity;

    ExitClickListener(MemDash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
