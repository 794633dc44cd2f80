package com.fenbevex.gohostel.member.activity;

import android.content.DialogInterface;

/** OK of MemberInvoice's storage-permission explanation: asks for the permission again. */
class PermissionRationaleClickListener implements DialogInterface.OnClickListener {

    private final MemberInvoice activity;

    PermissionRationaleClickListener(MemberInvoice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkStoragePermission();
    }
}
