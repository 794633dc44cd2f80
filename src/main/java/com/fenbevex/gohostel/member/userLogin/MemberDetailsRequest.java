package com.fenbevex.gohostel.member.userLogin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** member_details.php: the signed-in member's id in their hostel. */
class MemberDetailsRequest extends StringRequest {

    private final MemDash activity;

    MemberDetailsRequest(MemDash activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", activity.mid);
        params.put("muid", activity.muid);
        params.put("hostel_id", activity.hostelId);
        return params;
    }
}
