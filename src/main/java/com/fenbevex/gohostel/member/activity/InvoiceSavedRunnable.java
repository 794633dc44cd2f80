package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

/** Posted once the first invoice's PDF is written: tells the user where it is saved. */
class InvoiceSavedRunnable implements Runnable {

    private final MemberInvoice activity;
    private final String filepath;

    InvoiceSavedRunnable(MemberInvoice activity, String filepath) {
        this.activity = activity;
        this.filepath = filepath;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Invoice has been saved to " + filepath, Toast.LENGTH_SHORT).show();
    }
}
