package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's Floor request. */
class FloorRetryPolicy extends BaseRetryPolicy {
    FloorRetryPolicy(MainActivity activity) {
    }
}
