package com.fenbevex.gohostel.enrollfee;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** manage_enroll_fee.php type "update": the typed fee for the selected hostel. */
class UpdateEnrollFeeRequest extends StringRequest {

    private final ManageEnrollFee activity;

    UpdateEnrollFeeRequest(ManageEnrollFee activity, int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "update");
        params.put("muid", activity.memberUid);
        params.put("hostel_id", activity.libraryId);
        params.put("enroll_fee", activity.enrollFeeField.getText().toString().trim());
        return params;
    }
}
