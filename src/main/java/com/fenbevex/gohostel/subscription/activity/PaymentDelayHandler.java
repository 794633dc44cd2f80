package com.fenbevex.gohostel.subscription.activity;

import android.content.Intent;

import com.fenbevex.gohostel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** After the short wait, opens PaymentOption for the plan onPlanSelected stored. */
class PaymentDelayHandler implements Runnable {

    private final Subscription activity;
    private final String txnId;

    PaymentDelayHandler(Subscription activity, String txnId) {
        this.activity = activity;
        this.txnId = txnId;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        openPayment(activity, activity.orderId, activity.planName, activity.planAmount, activity.planDays,
                activity.paymentId, txnId, activity.startDate, activity.endDate);
    }

    /** The extras PaymentOption reads; SMS and WhatsApp packs come here too, dated today. */
    static void openPayment(Subscription activity, String planId, String planType, String price, String days,
                            String showDays, String details, String startDate, String endDate) {
        if (startDate == null) {
            startDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(new Date());
            endDate = startDate;
        }
        Intent intent = new Intent(activity, PaymentOption.class);
        intent.putExtra("planId", planId);
        intent.putExtra("planType", planType);
        intent.putExtra("planPrice", price);
        intent.putExtra("planDays", days);
        intent.putExtra("planShowDays", showDays);
        intent.putExtra("planDetails", details);
        intent.putExtra("cDate", startDate);
        intent.putExtra("eDate", endDate);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
