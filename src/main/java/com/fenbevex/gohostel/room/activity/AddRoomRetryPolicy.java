package com.fenbevex.gohostel.room.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddRoom's requests. */
class AddRoomRetryPolicy extends BaseRetryPolicy {
    AddRoomRetryPolicy(AddRoom activity) {
    }
}
