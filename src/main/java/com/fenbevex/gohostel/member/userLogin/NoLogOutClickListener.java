package com.fenbevex.gohostel.member.userLogin;

import android.content.DialogInterface;

/** No of the logout question: stays signed in. */
class NoLogOutClickListener implements DialogInterface.OnClickListener {

    NoLogOutClickListener(MemDash activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
