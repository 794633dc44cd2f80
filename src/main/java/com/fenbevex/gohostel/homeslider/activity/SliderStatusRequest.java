package com.fenbevex.gohostel.homeslider.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** update_slider.php type "status": turns one slide on ("1") or off ("0"). */
class SliderStatusRequest extends StringRequest {

    private final AManageSlider activity;
    private final String sliderId;
    private final String status;

    SliderStatusRequest(AManageSlider activity, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener, String sliderId, String status) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.sliderId = sliderId;
        this.status = status;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "status");
        params.put("muid", activity.managerId);
        params.put("hostel_id", activity.libraryId);
        params.put("slider_id", sliderId);
        params.put("status", status);
        return params;
    }
}
