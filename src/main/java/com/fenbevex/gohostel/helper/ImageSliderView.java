package com.fenbevex.gohostel.helper;

import android.content.Context;

/** One slide of the subscription screen's slider: an image-only slide like SliderItemView. */
public class ImageSliderView extends SliderItemView {
    public ImageSliderView(Context context) {
        super(context);
    }
}
