package com.fenbevex.gohostel.homeslider.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AManageSlider's view_slider.php request. */
class ViewSliderRetryPolicy extends BaseRetryPolicy {
    ViewSliderRetryPolicy(AManageSlider activity) {
    }
}
