/* Stand-in for Razorpay's com.razorpay.PaymentResultListener (the billing service can't be had):
   the activity that opens a Checkout is told the payment's outcome through it. */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
