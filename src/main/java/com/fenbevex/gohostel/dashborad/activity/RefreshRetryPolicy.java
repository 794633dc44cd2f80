package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's Refresh request. */
class RefreshRetryPolicy extends BaseRetryPolicy {
    RefreshRetryPolicy(MainActivity activity) {
    }
}
