package com.fenbevex.gohostel.enquiry.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_enquiry.php: the form's values as readInputs took them, with the chosen room type's id. */
class AddEnquiryRequest extends StringRequest {

    final AddEnquiry activity;

    AddEnquiryRequest(AddEnquiry activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        return enquiryParams(activity);
    }

    /** What add and update both send. */
    static Map<String, String> enquiryParams(AddEnquiry a) {
        Map<String, String> params = new HashMap<>();
        params.put("muid", a.memberId);
        params.put("uid", a.userId);
        params.put("hostel_id", a.hostelId);
        params.put("enquiry_no", a.enquiryNo);
        params.put("name", a.name);
        params.put("mobile", a.phone);
        params.put("address", a.address);
        params.put("enquiry_date", a.eDate);
        params.put("followup_date", a.followUpDate);
        params.put("description", a.description);
        int position = a.roomTypeSpinner.getSelectedItemPosition();
        boolean chosen = a.roomTypeIds != null && position >= 0 && position < a.roomTypeIds.size();
        params.put("rtype_id", chosen ? a.roomTypeIds.get(position) : "");
        return params;
    }
}
