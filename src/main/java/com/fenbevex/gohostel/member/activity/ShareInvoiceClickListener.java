package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * WhatsApp button of the first invoice: with storage allowed, the PDF is built off the main thread
 * and then sent to the member's phone through ReceiptHelper.
 */
class ShareInvoiceClickListener implements View.OnClickListener {

    private final MemberInvoice activity;

    ShareInvoiceClickListener(MemberInvoice activity) {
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
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharePdf(activity, activity.pdfFile, activity.invoiceNo);
                        }
                    });
                }
            }).start();
        }
    }

    /** Sends the written PDF to the member's WhatsApp number. */
    static void sharePdf(MemberInvoice activity, File pdf, String invoiceNo) {
        if (pdf == null || !pdf.exists()) {
            Toast.makeText(activity, "Could not create the PDF", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.helper.sendWhatsAppMessage("Invoice", pdf, activity.cellPhone, "Invoice #" + invoiceNo, null);
    }
}
