package com.fenbevex.gohostel.smstemplate.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_smstemplate.php: a new WhatsApp ("wsms") template's header and content. */
class AddTemplateRequest extends StringRequest {

    private final AddSMSTemp activity;

    AddTemplateRequest(AddSMSTemp activity, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("muid", activity.muid);
        params.put("uid", activity.userId);
        params.put("hostel_id", activity.libraryId);
        params.put("temp_type", "wsms");
        params.put("header", activity.headerField.getText().toString());
        params.put("content", activity.contentField.getText().toString());
        return params;
    }
}
