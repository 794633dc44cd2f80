package com.fenbevex.gohostel.smstemplate.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_smstemplate.php type "update": the edited header and content of the template being edited. */
class UpdateTemplateRequest extends StringRequest {

    private final AddSMSTemp activity;

    UpdateTemplateRequest(AddSMSTemp activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "update");
        params.put("muid", activity.muid);
        params.put("hostel_id", activity.libraryId);
        params.put("temp_id", activity.templateId);
        params.put("header", activity.headerField.getText().toString());
        params.put("content", activity.contentField.getText().toString());
        return params;
    }
}
