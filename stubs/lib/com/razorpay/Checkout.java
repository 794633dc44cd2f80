/* Stand-in for Razorpay's com.razorpay.Checkout (the billing service can't be had): it answers
   unpaid. open(...) tells the activity (a PaymentResultListener) onPaymentError; only a test's own
   call of payNextForTest makes the next open answer onPaymentSuccess. */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Unlike Razorpay's Checkout, open shows no screen, ignores the options that Razorpay builds the
 * payment from, and uses an id set by payNextForTest for one call only.
 */
public class Checkout {
    /** Razorpay's code for a payment that could not reach its network. */
    private static final int NETWORK_ERROR = 2;

    private static String nextPaymentId;

    /** For tests only: the next open(...) answers onPaymentSuccess with this payment id. */
    public static void payNextForTest(String paymentId) {
        nextPaymentId = paymentId;
    }

    /** Answers on the main thread after open returns, as the checkout screen would. */
    public void open(Activity activity, JSONObject options) {
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final String paymentId = nextPaymentId;
        nextPaymentId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(NETWORK_ERROR, "Payment service not available");
                }
            }
        });
    }
}
