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
        Map<String, String> params = new HashMap<>();
        if (!activity.memberData.getSeatId().equals("")) {
            if (!activity.bedId.equals("")) {
                params.put("room_id", activity.bedId);
                params.put("seat_id", activity.bedId);
                params.put("seat_type", "bed");
            } else {
                params.put("floor_id", activity.floorId);
                params.put("roomtype_id", activity.roomTypeId);
                params.put("room_no", activity.roomNumber);
                params.put("seat_id", activity.roomId);
                params.put("prefix", activity.prefix);
                params.put("seat_type", "room");
            }
        }
        params.put("member_id", activity.resolvedMemberId);
        params.put("start_date", activity.startDate);
        params.put("expiry_date", activity.expiryDate);
        params.put("expiry_date_pt", "");
        params.put("date", activity.invoiceDate);
        params.put("sir_charge_amt", "");
        params.put("sir_charge", "");
        params.put("paid_amount", activity.paidAmount);
        params.put("plan_id", activity.planId);
        params.put("payment_method", activity.paymentMethod);
        params.put("cheque_no", activity.chequeNumber);
        params.put("bank_name", activity.bankName);
        params.put("cheque_date", activity.chequeDate);
        params.put("card_no", activity.cardNumber);
        params.put("card_transaction_detail", activity.cardTransactionDetail);
        params.put("online_payment_method", activity.onlinePaymentMethod);
        params.put("transaction_detail", activity.transactionDetail);
        params.put("details", "");
        params.put("tax_string", "{," + activity.taxIds);
        if (activity.discountType.equalsIgnoreCase("Discount Type")) {
            params.put("discount_type", "");
            params.put("discount", "");
        } else {
            params.put("discount_type", activity.discountType.toLowerCase());
            params.put("discount", activity.discountValue);
        }
        params.put("amount", String.valueOf((int) activity.baseAmount));
        params.put("tax_amount", String.valueOf((int) activity.taxAmount));
        params.put("due_amount", String.valueOf((int) activity.dueAmount));
        if (activity.securityEnabled.equalsIgnoreCase("yes") && activity.secondaryBaseAmount > 1) {
            params.put("s_transaction_detail", activity.transactionDetail);
            params.put("s_online_payment_method", activity.onlinePaymentMethod);
            params.put("s_card_transaction_detail", activity.cardTransactionDetail);
            params.put("s_card_no", activity.cardNumber);
            params.put("s_cheque_date", activity.chequeDate);
            params.put("s_bank_name", activity.bankName);
            params.put("s_cheque_no", activity.chequeNumber);
            params.put("s_payment_method", activity.paymentMethod);
            params.put("s_amount", activity.secondaryAmountText);
            params.put("s_paid_amount", activity.secondaryPaidText);
            params.put("s_tax_id", "{," + activity.secondaryTaxIds);
            if (activity.secondaryDiscountType.equalsIgnoreCase("Discount Type")) {
                params.put("s_discount_type", "");
                params.put("s_discount", "");
                params.put("s_discount_amount", "");
            } else {
                params.put("s_discount_type", activity.secondaryDiscountType.toLowerCase());
                params.put("s_discount", activity.secondaryDiscountText);
                params.put("s_discount_amount", String.valueOf((int) activity.secondaryDiscountAmount));
            }
        } else {
            params.put("s_amount", "");
        }
        params.put("muid", activity.memberUid);
        params.put("log_by", activity.logBy);
        params.put("hostel_id", activity.hostelId);
        return params;
    }
}
