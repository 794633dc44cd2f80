package com.fenbevex.gohostel.homeslider.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AAddSlider's add_slider.php request. */
class AddSliderRetryPolicy extends BaseRetryPolicy {
    AddSliderRetryPolicy(AAddSlider activity) {
    }
}
