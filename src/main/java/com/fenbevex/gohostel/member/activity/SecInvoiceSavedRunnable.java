package com.fenbevex.gohostel.member.activity;

import android.widget.Toast;

/** Posted once the second invoice's PDF is written: tells the user where it is saved. */
class SecInvoiceSavedRunnable implements Runnable {

    private final MemberInvoice activity;
    private final String filepath;

    SecInvoiceSavedRunnable(MemberInvoice activity, String filepath) {
        this.activity = activity;
        this.filepath = filepath;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Invoice has been saved to " + filepath, Toast.LENGTH_SHORT).show();
    }
}
