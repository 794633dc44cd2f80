package com.fenbevex.gohostel.member.activity;

import android.view.View;

/**
 * Generate button of the second invoice: with storage allowed, the PDF is built off the main thread
 * (its logo is fetched over the network); SecInvoiceSavedRunnable then reports where it went.
 */
class GenerateSecInvoiceClickListener implements View.OnClickListener {

    private final MemberInvoice activity;

    GenerateSecInvoiceClickListener(MemberInvoice activity) {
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
                }
            }).start();
        }
    }
}
