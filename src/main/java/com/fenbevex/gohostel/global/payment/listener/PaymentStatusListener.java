package com.fenbevex.gohostel.global.payment.listener;

import com.fenbevex.gohostel.global.payment.model.PaymentEvent;

/** A payment screen, told the outcome of a UPI payment (see ActivityNavigator.handleActivityResult). */
public interface PaymentStatusListener {
    void onPaymentEvent(PaymentEvent paymentEvent);

    void reportSuccess();

    void reportPending();

    void reportFailed();

    void reportCancelled();
}
