package com.fenbevex.gohostel.smstemplate.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_smstemplate.php type "delete" for the template confirmed in ManageSMSTemplate's dialog. */
class DeleteTemplateRequest extends StringRequest {

    private final ManageSMSTemplate activity;
    private final String delId;

    DeleteTemplateRequest(ManageSMSTemplate activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, String delId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.delId = delId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "delete");
        params.put("muid", activity.muid);
        params.put("hostel_id", activity.libraryId);
        params.put("temp_id", delId);
        return params;
    }
}
