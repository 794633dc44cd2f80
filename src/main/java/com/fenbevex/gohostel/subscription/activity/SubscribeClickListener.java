package com.fenbevex.gohostel.subscription.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Starts paying the final amount under a new order number: by UPI through an installed UPI app
 * (its answer reaches onActivityResult), otherwise through Razorpay's checkout after the
 * contact dialog. SMS and WhatsApp packs ("sms"/"mms") pay under their own id.
 */
class SubscribeClickListener implements View.OnClickListener {

    static final int UPI_REQUEST_CODE = 1;

    private final PaymentOption activity;

    SubscribeClickListener(PaymentOption activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PaymentOption a = activity;
        String orderNo = "ORD" + System.currentTimeMillis();
        boolean pack = a.planId.equalsIgnoreCase("sms") || a.planId.equalsIgnoreCase("mms");
        a.orderReference = orderNo;
        a.orderId = orderNo;
        a.paymentId = "";
        a.subscriptionPlanCode = a.planId;
        a.smsSubscriptionId = pack ? a.planId : "";
        if (a.paymentMethod.equals("UPI")) {
            Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                    .appendQueryParameter("pa", a.upiId)
                    .appendQueryParameter("pn", a.merchantName)
                    .appendQueryParameter("tr", orderNo)
                    .appendQueryParameter("tn", a.planType)
                    .appendQueryParameter("am", a.finalAmount)
                    .appendQueryParameter("cu", "INR")
                    .build();
            Intent upi = new Intent(Intent.ACTION_VIEW, uri);
            if (upi.resolveActivity(a.getPackageManager()) != null) {
                a.startActivityForResult(Intent.createChooser(upi, "Pay with"), UPI_REQUEST_CODE);
            } else {
                Toast.makeText(a, "No UPI app found, please install one to continue", Toast.LENGTH_LONG).show();
            }
        } else if (pack) {
            a.showContactDialog(orderNo, a.planDetails, a.finalAmount, a.planId, a.planType, a.planShowDays, a.planId);
        } else {
            a.showContactDialogForPlan(orderNo, a.planDetails, a.finalAmount, "", a.planId, toInt(a.planDays),
                    toInt(a.planShowDays), a.planType, a.planId);
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
