package com.fenbevex.gohostel.member.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/** Tap on the document dialog's image: the dialog closes and the document opens full screen. */
class DialogImageClick implements View.OnClickListener {

    private final ViewMemberProfile activity;
    private final Dialog dialog;
    private final String url, docId;

    DialogImageClick(ViewMemberProfile activity, Dialog dialog, String url, String docId) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
        this.docId = docId;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, FullScreenActivity.class);
        intent.putExtra("img", url);
        intent.putExtra("name", "Document " + docId);
        activity.startActivity(intent);
    }
}
