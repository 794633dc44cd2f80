package com.fenbevex.gohostel.booking.activity;

import com.android.volley.Response;

import java.util.Map;

/** update_member.php: the same form values as a new booking, for the member being edited. */
class UpdateMemberRequest extends AddBookingRequest {

    UpdateMemberRequest(AddBooking activity, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
        super(activity, method, url, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("mode", "booking");
        params.put("memberId", activity.updateMemberUid);
        params.put("status", activity.updateStatus);
        return params;
    }
}
