package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's VersionCode request. */
class VersionCodeRetryPolicy extends BaseRetryPolicy {
    VersionCodeRetryPolicy(MainActivity activity) {
    }
}
