package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_member.php "delete_invoice": the ticked invoices' ids, comma-separated. */
class InvoiceDeleteRequest extends StringRequest {

    private final MemberManagment activity;

    InvoiceDeleteRequest(MemberManagment activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("delete_invoice", activity.idsCsv);
        params.put("muid", activity.memberUid);
        params.put("log_by", activity.userId);
        params.put("hostel_id", activity.libraryId);
        return params;
    }
}
