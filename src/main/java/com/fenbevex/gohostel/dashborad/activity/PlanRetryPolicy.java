package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's Plan request. */
class PlanRetryPolicy extends BaseRetryPolicy {
    PlanRetryPolicy(MainActivity activity) {
    }
}
