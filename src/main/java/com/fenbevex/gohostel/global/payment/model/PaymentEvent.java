package com.fenbevex.gohostel.global.payment.model;

/** A UPI app's answer to a payment: its transaction id, response code, approval and status. */
public class PaymentEvent {
    private final String transactionId;
    private final String responseCode;
    private final String approvalRefNo;
    private final String status;
    private final String transactionRefId;

    public PaymentEvent(String transactionId, String responseCode, String approvalRefNo, String status,
                        String transactionRefId) {
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.approvalRefNo = approvalRefNo;
        this.status = status;
        this.transactionRefId = transactionRefId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }
}
