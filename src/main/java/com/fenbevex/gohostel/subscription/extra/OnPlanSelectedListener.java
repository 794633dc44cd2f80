package com.fenbevex.gohostel.subscription.extra;

/** The subscription screen, told which plan the user chose to buy. */
public interface OnPlanSelectedListener {
    void onPlanSelected(String planName, String planAmount, String orderId, String paymentId,
                        String planDays, String encodedTxnId, String planStatus);
}
