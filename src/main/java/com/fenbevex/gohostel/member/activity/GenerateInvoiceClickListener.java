package com.fenbevex.gohostel.member.activity;

import android.view.View;

/**
 * Generate button of the first invoice: with storage allowed, the PDF is built off the main thread
 * (its logo is fetched over the network); InvoiceSavedRunnable then reports where it went.
 */
class GenerateInvoiceClickListener implements View.OnClickListener {

    private final MemberInvoice activity;

    GenerateInvoiceClickListener(MemberInvoice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.checkStoragePermission()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.createPdf(activity.invoiceDirPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
