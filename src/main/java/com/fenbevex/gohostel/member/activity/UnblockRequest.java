package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fenbevex.gohostel.model.MemberData;

import java.util.HashMap;
import java.util.Map;

/** update_member.php "unblock": the member, sent the way deleteMember sends a delete. */
class UnblockRequest extends StringRequest {

    private final MemberManagment activity;
    private final MemberData member;

    UnblockRequest(MemberManagment activity, int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener, MemberData member) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.member = member;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("unblock", member.getMemberId());
        params.put("muid", activity.memberUid);
        params.put("log_by", activity.userId);
        params.put("hostel_id", activity.libraryId);
        return params;
    }
}
