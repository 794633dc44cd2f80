package com.fenbevex.gohostel.dashborad.activity;

import android.content.DialogInterface;

/** OK under the storage permission reason: asks for the permission again. */
class PermissionRationaleOkListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    PermissionRationaleOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hasStoragePermission();
    }
}
