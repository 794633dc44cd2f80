package com.fenbevex.gohostel.homeslider.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AAddSlider's update_slider.php request. */
class UpdateSliderRetryPolicy extends BaseRetryPolicy {
    UpdateSliderRetryPolicy(AAddSlider activity) {
    }
}
