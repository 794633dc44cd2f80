package com.fenbevex.gohostel.smstemplate.activity;

import android.content.DialogInterface;

/** Yes of the delete dialog: deletes the template. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final ManageSMSTemplate activity;
    private final String delId;

    DeleteConfirmListener(ManageSMSTemplate activity, String delId) {
        this.activity = activity;
        this.delId = delId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteTemplate(delId);
    }
}
