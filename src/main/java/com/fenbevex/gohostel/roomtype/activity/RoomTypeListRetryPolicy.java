package com.fenbevex.gohostel.roomtype.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of RoomTypeMgmt's room_type.php request. */
class RoomTypeListRetryPolicy extends BaseRetryPolicy {
    RoomTypeListRetryPolicy(RoomTypeMgmt activity) {
    }
}
