package com.fenbevex.gohostel.smstemplate.activity;

import android.content.DialogInterface;

/** No of the delete dialog: closes it. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(ManageSMSTemplate activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
