package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** Later in the update dialog. */
class UpdateLaterClickListener implements DialogInterface.OnClickListener {

    UpdateLaterClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
