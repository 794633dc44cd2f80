package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's Dashboard request. */
class DashboardRetryPolicy extends BaseRetryPolicy {
    DashboardRetryPolicy(MainActivity activity) {
    }
}
