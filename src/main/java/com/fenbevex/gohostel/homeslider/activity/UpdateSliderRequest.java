package com.fenbevex.gohostel.homeslider.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/** update_slider.php type "update": the edited slide; image "empty" keeps the stored image. */
class UpdateSliderRequest extends StringRequest {

    private final AAddSlider activity;

    UpdateSliderRequest(AAddSlider activity, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = AddSliderRequest.sliderParams(activity);
        params.put("type", "update");
        params.put("slider_id", activity.sliderId);
        return params;
    }
}
