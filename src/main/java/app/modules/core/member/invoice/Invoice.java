/*
 * Copies twelve fields out of one JSON row during construction and exposes them through getters;
 * nothing changes afterwards. With org.json, optString returns an empty string rather than null
 * for a missing key, so every getter yields a non-null string. Numeric values come back in text
 * form, for example 1500 becomes "1500", and no amount is parsed here.
 */
package app.modules.core.member.invoice;

import org.json.JSONObject;

/** One invoice of a member, read from a member_invoice.php / view_mem_invs.php row. */
public class Invoice {
    private final String id, invoiceNo, memberId, memberName, invoiceDate, planName, planType, paymentType,
            finalAmount, paidAmount, balance, status;

    public Invoice(JSONObject row) {
        // The id is the key that InvoiceAdapter uses both for selection and for the "addPayId" and
        // "addPayInvID" extras.
        id = row.optString("id");
        invoiceNo = row.optString("invoice_no");
        memberId = row.optString("member_id");
        memberName = row.optString("member_name");
        invoiceDate = row.optString("invoice_date");
        planName = row.optString("plan_name");
        planType = row.optString("plan_type");
        paymentType = row.optString("payment_type");
        finalAmount = row.optString("final_amount");
        paidAmount = row.optString("paid_amount");
        // The key differs from the field name: balance is read from "total_balance".
        balance = row.optString("total_balance");
        status = row.optString("status");
    }

    public String getId() {
        return id;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getBalance() {
        return balance;
    }

    public String getStatus() {
        return status;
    }
}
