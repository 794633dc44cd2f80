package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST to upgrade_member.php with the fields UpgradePlan's submitUpgrade lists in its URL builder:
 * the seat (for a member holding one), plan, dates, payment, taxes, discount and totals, and the
 * security deposit when it is enabled.
 */
class UpgradeStringRequest extends StringRequest {
    private final UpgradePlan activity;

    UpgradeStringRequest(UpgradePlan activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        UpgradePlan a = activity;
        Map<String, String> params = new HashMap<>();
        if (!a.memberData.getSeatId().equals("")) {
            if (!a.bedId.equals("")) {
                params.put("room_id", a.bedId);
                params.put("seat_id", a.bedId);
                params.put("seat_type", "bed");
            } else {
                params.put("floor_id", a.floorId);
                params.put("roomtype_id", a.roomTypeId);
                params.put("room_no", a.roomNumber);
                params.put("seat_id", a.roomId);
                params.put("prefix", a.prefix);
                params.put("seat_type", "room");
            }
        }
        params.put("member_id", a.resolvedMemberId);
        params.put("start_date", a.startDate);
        params.put("expiry_date", a.expiryDate);
        params.put("expiry_date_pt", "");
        params.put("date", a.invoiceDate);
        params.put("sir_charge_amt", "");
        params.put("sir_charge", "");
        params.put("paid_amount", a.paidAmount);
        params.put("plan_id", a.planId);
        params.put("payment_method", a.paymentMethod);
        params.put("cheque_no", a.chequeNumber);
        params.put("bank_name", a.bankName);
        params.put("cheque_date", a.chequeDate);
        params.put("card_no", a.cardNumber);
        params.put("card_transaction_detail", a.cardTransactionDetail);
        params.put("online_payment_method", a.onlinePaymentMethod);
        params.put("transaction_detail", a.transactionDetail);
        params.put("details", "");
        params.put("tax_string", "{," + a.taxIds);
        if (a.discountType.equalsIgnoreCase("Discount Type")) {
            params.put("discount_type", "");
            params.put("discount", "");
        } else {
            params.put("discount_type", a.discountType.toLowerCase());
            params.put("discount", a.discountValue);
        }
        params.put("amount", String.valueOf((int) a.baseAmount));
        params.put("tax_amount", String.valueOf((int) a.taxAmount));
        params.put("due_amount", String.valueOf((int) a.dueAmount));
        if (a.securityEnabled.equalsIgnoreCase("yes") && a.secondaryBaseAmount > 1) {
            params.put("s_transaction_detail", a.transactionDetail);
            params.put("s_online_payment_method", a.onlinePaymentMethod);
            params.put("s_card_transaction_detail", a.cardTransactionDetail);
            params.put("s_card_no", a.cardNumber);
            params.put("s_cheque_date", a.chequeDate);
            params.put("s_bank_name", a.bankName);
            params.put("s_cheque_no", a.chequeNumber);
            params.put("s_payment_method", a.paymentMethod);
            params.put("s_amount", a.secondaryAmountText);
            params.put("s_paid_amount", a.secondaryPaidText);
            params.put("s_tax_id", "{," + a.secondaryTaxIds);
            if (a.secondaryDiscountType.equalsIgnoreCase("Discount Type")) {
                params.put("s_discount_type", "");
                params.put("s_discount", "");
                params.put("s_discount_amount", "");
            } else {
                params.put("s_discount_type", a.secondaryDiscountType.toLowerCase());
                params.put("s_discount", a.secondaryDiscountText);
                params.put("s_discount_amount", String.valueOf((int) a.secondaryDiscountAmount));
            }
        } else {
            params.put("s_amount", "");
        }
        params.put("muid", a.memberUid);
        params.put("log_by", a.logBy);
        params.put("hostel_id", a.hostelId);
        return params;
    }
}
