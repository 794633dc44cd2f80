package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's UserPermission request. */
class UserPermissionRetryPolicy extends BaseRetryPolicy {
    UserPermissionRetryPolicy(MainActivity activity) {
    }
}
