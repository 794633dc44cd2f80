package com.fenbevex.gohostel.helper;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/** One slide of a SliderLayout that shows just its image (the dashboard's default slides). */
public class SliderItemView extends DefaultSliderView {
    public SliderItemView(Context context) {
        super(context);
    }
}
