package com.app.ui.payment.history;

/** One payment of an invoice (view_payments.php). Set through the field-named setters. */
public class PaymentItem {
    private String memberId = "", id = "", memberName = "", paymentDate = "", amount = "", invoiceNo = "",
            repeatInterval = "", balance = "", paymentMethod = "";

    public void memberId(String memberId) {
        this.memberId = memberId;
    }

    public void id(String id) {
        this.id = id;
    }

    public void memberName(String memberName) {
        this.memberName = memberName;
    }

    public void paymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void amount(String amount) {
        this.amount = amount;
    }

    public void invoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void repeatInterval(String repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public void balance(String balance) {
        this.balance = balance;
    }

    public void paymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getRepeatInterval() {
        return repeatInterval;
    }

    public String getBalance() {
        return balance;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }
}
