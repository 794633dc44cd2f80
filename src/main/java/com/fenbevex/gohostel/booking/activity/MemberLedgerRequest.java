package com.fenbevex.gohostel.booking.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** member_ledger.php type "due" for the hostel, as AddMember asks it. */
class MemberLedgerRequest extends StringRequest {

    private final AddBooking activity;

    MemberLedgerRequest(AddBooking activity, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "due");
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        return params;
    }
}
