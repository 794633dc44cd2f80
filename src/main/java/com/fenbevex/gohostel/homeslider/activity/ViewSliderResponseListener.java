package com.fenbevex.gohostel.homeslider.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.core.slider.data.SliderAdapter;
import com.app.core.slider.data.SliderItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Splits view_slider.php's slides into the default ones (type "def") and the hostel's own. */
class ViewSliderResponseListener implements Response.Listener<JSONArray> {

    private final AManageSlider activity;

    ViewSliderResponseListener(AManageSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.defaultProgress.setVisibility(View.GONE);
        activity.managedProgress.setVisibility(View.GONE);
        activity.defaultSliders.clear();
        activity.managedSliders.clear();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                SliderItem slider = new SliderItem(object.getString("id"), object.getString("name"),
                        object.getString("heading"), object.getString("heading1"), object.getString("image"),
                        object.getString("status"), object.getString("type"));
                if (slider.getType().equals("def")) {
                    activity.defaultSliders.add(slider);
                } else {
                    activity.managedSliders.add(slider);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.defaultAdapter = new SliderAdapter(activity, activity.defaultSliders, activity);
        activity.defaultSliderList.setAdapter(activity.defaultAdapter);
        activity.managedAdapter = new SliderAdapter(activity, activity.managedSliders, activity);
        activity.managedSliderList.setAdapter(activity.managedAdapter);
    }
}
