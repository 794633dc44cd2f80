package com.fenbevex.gohostel.dashborad.activity;

import android.os.Bundle;

import com.android.volley.Response;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.fenbevex.gohostel.helper.SliderItemView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the hostel's own slides that are on (status "1") from view_slider.php; with the default
 * type chosen ("def") or none on, the two default slides.
 */
class SliderResponseListener implements Response.Listener<JSONArray> {
    private final MainActivity activity;
    private final String sliderType;

    SliderResponseListener(MainActivity activity, String sliderType) {
        this.activity = activity;
        this.sliderType = sliderType;
    }

    @Override
    public void onResponse(JSONArray response) {
        JSONArray slides = new JSONArray();
        for (int i = 0; i < response.length(); i++) {
            JSONObject slide = response.optJSONObject(i);
            if (slide.optString("status").equals("1") && !slide.optString("type").equals("def")) {
                slides.put(slide);
            }
        }
        if (sliderType.equals("def") || slides.length() == 0) {
            activity.loadDefaultSlider();
            return;
        }
        for (int i = 0; i < slides.length(); i++) {
            JSONObject slide = slides.optJSONObject(i);
            BaseSliderView sliderView = new SliderItemView(activity);
            sliderView.image(slide.optString("image"));
            sliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("extra", slide.optString("heading"));
            activity.topSlider.addSlider(sliderView);
        }
        activity.topSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
        activity.topSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        activity.topSlider.setCustomAnimation(new DescriptionAnimation());
        activity.topSlider.setDuration(6000L);
        activity.topSlider.addOnPageChangeListener(new SliderPageChangeListener(activity));
    }
}
