package com.fenbevex.gohostel.room.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AllotRoom's requests. */
class AllotRoomFloorsRetryPolicy extends BaseRetryPolicy {
    AllotRoomFloorsRetryPolicy(AllotRoom activity) {
    }
}
