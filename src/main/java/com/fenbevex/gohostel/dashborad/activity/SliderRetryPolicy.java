package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's Slider request. */
class SliderRetryPolicy extends BaseRetryPolicy {
    SliderRetryPolicy(MainActivity activity) {
    }
}
