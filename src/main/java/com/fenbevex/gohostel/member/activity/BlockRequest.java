package com.fenbevex.gohostel.member.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_member.php "block": the member, sent the way deleteMember sends a delete. */
class BlockRequest extends StringRequest {

    private final MemberManagment activity;
    private final String memberId;

    BlockRequest(MemberManagment activity, int method, String url, Response.Listener<String> listener,
                 Response.ErrorListener errorListener, String memberId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("block", memberId);
        params.put("muid", activity.memberUid);
        params.put("log_by", activity.userId);
        params.put("hostel_id", activity.libraryId);
        return params;
    }
}
