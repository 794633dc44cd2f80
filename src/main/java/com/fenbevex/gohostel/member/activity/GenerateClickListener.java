package com.fenbevex.gohostel.member.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/** Generate button of MemberReceipt: the receipt as drawn becomes a one-page PDF, which is then shared. */
class GenerateClickListener implements View.OnClickListener {

    private final MemberReceipt activity;

    GenerateClickListener(MemberReceipt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.storagePermissionGranted) {
            Toast.makeText(activity, "Allow storage permission to save the receipt", Toast.LENGTH_SHORT).show();
            return;
        }
        View receipt = activity.rootScrollView.getChildAt(0);
        activity.receiptBitmap = MemberReceipt.captureViewBitmap(receipt, receipt.getWidth(), receipt.getHeight());
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("Generating PDF...");
        activity.progressDialog.show();
        activity.generateReceiptPdf();
    }
}
