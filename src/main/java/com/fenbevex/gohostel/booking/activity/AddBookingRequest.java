package com.fenbevex.gohostel.booking.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * add_booking.php: the member, seat, plan, discount, taxes, totals and payment details the form
 * holds, with AddMember's parameter names where the two send the same thing.
 */
class AddBookingRequest extends StringRequest {

    final AddBooking activity;

    AddBookingRequest(AddBooking activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        AddBooking a = activity;
        Map<String, String> params = new HashMap<>();
        params.put("memberName", a.memberName);
        params.put("address", a.memberAddress);
        params.put("cellphone", a.cellPhone);
        params.put("email", a.memberEmail);
        params.put("uniqqueId", a.uniqueId);
        params.put("companyName", a.companyName);
        params.put("companyGST", a.companyGst);
        params.put("bedid", a.bedId);
        params.put("bedno", a.bedNo);
        params.put("roomtypeid", a.roomtypeId);
        params.put("floorid", a.floorId);
        params.put("roomid", a.roomId);
        params.put("roomno", a.roomNo);
        params.put("aprefix", a.prefix);
        params.put("aseattype", a.seatType);
        params.put("planName", a.planName);
        params.put("startDate", a.startDate);
        params.put("endDate", a.expiryDate);
        params.put("billdate", a.billDate);
        params.put("p_discounttype", a.discountType);
        params.put("discount", a.discountValue);
        params.put("planamount", a.planAmount);
        params.put("planextraamount", a.extraCharge);
        params.put("planpaid", a.paidAmount);
        params.put("planTaxIds", a.tax_id);
        params.put("planTaxes", String.valueOf(a.totalTax));
        params.put("dueamount", String.valueOf(a.totalamount));
        params.put("paymentType", a.paymentMethod);
        params.put("chequeNo", a.chequeNo);
        params.put("chequeDate", a.chequeDate);
        params.put("bankName", a.chequeBankName);
        params.put("cardNo", a.cardNo);
        params.put("cardDetail", a.cardDetail);
        params.put("onlineMethod", a.paymentMethodDetail);
        params.put("onlineDetail", a.onlineDetail);
        params.put("hostelid", a.libraryId);
        params.put("adminid", a.userId);
        params.put("memberuid", a.memberUid);
        params.put("permission", a.permission);
        return params;
    }
}
