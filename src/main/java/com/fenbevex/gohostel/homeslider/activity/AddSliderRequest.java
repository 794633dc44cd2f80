package com.fenbevex.gohostel.homeslider.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** add_slider.php: the slide's name, two headings and its image as Base64 JPEG. */
class AddSliderRequest extends StringRequest {

    private final AAddSlider activity;

    AddSliderRequest(AAddSlider activity, int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        return sliderParams(activity);
    }

    /** What add and update both send. */
    static Map<String, String> sliderParams(AAddSlider activity) {
        Map<String, String> params = new HashMap<>();
        params.put("muid", activity.managerId);
        params.put("uid", activity.userId);
        params.put("hostel_id", activity.libraryId);
        params.put("name", activity.sliderName);
        params.put("heading", activity.sliderHeading);
        params.put("heading1", activity.sliderHeading1);
        params.put("image", activity.sliderImageData);
        return params;
    }
}
