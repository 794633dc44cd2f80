package com.fenbevex.gohostel.homeslider.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AManageSlider's status request. */
class SliderStatusRetryPolicy extends BaseRetryPolicy {
    SliderStatusRetryPolicy(AManageSlider activity) {
    }
}
