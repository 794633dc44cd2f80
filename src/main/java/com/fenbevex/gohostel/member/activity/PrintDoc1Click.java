package com.fenbevex.gohostel.member.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;

/** Print button of the first document: the document image becomes Doc1.pdf, which is then shared. */
class PrintDoc1Click implements View.OnClickListener {

    private final ViewMemberProfile activity;
    private final String number;
    private final ImageView image;

    PrintDoc1Click(ViewMemberProfile activity) {
        this(activity, "1", activity.doc1Image);
    }

    PrintDoc1Click(ViewMemberProfile activity, String number, ImageView image) {
        this.activity = activity;
        this.number = number;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        activity.pageBitmap = ViewMemberProfile.captureView(image, image.getWidth(), image.getHeight());
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Generating PDF...");
        activity.progressDialog.show();
        activity.createPdf(number);
    }
}
