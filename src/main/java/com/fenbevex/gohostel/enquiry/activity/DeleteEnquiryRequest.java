package com.fenbevex.gohostel.enquiry.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_enquiry.php type "delete" for the enquiry number confirmed in ManageEnquiry's dialog. */
class DeleteEnquiryRequest extends StringRequest {

    private final ManageEnquiry activity;
    private final String enquiryNo;

    DeleteEnquiryRequest(ManageEnquiry activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, String enquiryNo) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.enquiryNo = enquiryNo;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "delete");
        params.put("muid", activity.memberId);
        params.put("hostel_id", activity.libraryId);
        params.put("enquiry_no", enquiryNo);
        return params;
    }
}
