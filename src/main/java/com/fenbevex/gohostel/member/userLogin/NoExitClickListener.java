package com.fenbevex.gohostel.member.userLogin;

import android.content.DialogInterface;

/** No of the exit question: stays on the dashboard. */
class NoExitClickListener implements DialogInterface.OnClickListener {

    NoExitClickListener(MemDash activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
