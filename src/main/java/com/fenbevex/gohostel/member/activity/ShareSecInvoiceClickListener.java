package com.fenbevex.gohostel.member.activity;

import android.view.View;

/** WhatsApp button of the second invoice: its PDF is built off the main thread, then sent to the member on WhatsApp. */
class ShareSecInvoiceClickListener implements View.OnClickListener {

    private final MemberInvoice activity;

    ShareSecInvoiceClickListener(MemberInvoice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.checkStoragePermission()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.createSecPdf(activity.invoiceDirPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareInvoiceClickListener.sharePdf(activity, activity.pdfFile, activity.secInvoiceNo);
                        }
                    });
                }
            }).start();
        }
    }
}
