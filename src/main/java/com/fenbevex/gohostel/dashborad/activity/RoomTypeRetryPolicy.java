package com.fenbevex.gohostel.dashborad.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** The retry policy of MainActivity's RoomType request. */
class RoomTypeRetryPolicy extends BaseRetryPolicy {
    RoomTypeRetryPolicy(MainActivity activity) {
    }
}
