package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;

/** The edit form's POST to bill.php: the same fields as an add, sent with mode "edit" and the bill's invoice id. */
class UpdateBillRequest extends AddBillRequest {
    UpdateBillRequest(AddNewBill activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(activity, method, url, listener, errorListener);
    }
}
