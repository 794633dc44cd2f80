package com.fenbevex.gohostel.enquiry.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/** update_enquiry.php type "update": the edited enquiry (enquiry_id) with its finalization. */
class UpdateEnquiryRequest extends StringRequest {

    final AddEnquiry activity;

    UpdateEnquiryRequest(AddEnquiry activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = AddEnquiryRequest.enquiryParams(activity);
        params.put("type", "update");
        params.put("enquiry_id", activity.enquiryId);
        params.put("finalization", activity.finalization);
        return params;
    }
}
