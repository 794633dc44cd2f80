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
    static Map<String, String> sliderParams(AAddSlider a) {
        Map<String, String> params = new HashMap<>();
        params.put("muid", a.managerId);
        params.put("uid", a.userId);
        params.put("hostel_id", a.libraryId);
        params.put("name", a.sliderName);
        params.put("heading", a.sliderHeading);
        params.put("heading1", a.sliderHeading1);
        params.put("image", a.sliderImageData);
        return params;
    }
}
