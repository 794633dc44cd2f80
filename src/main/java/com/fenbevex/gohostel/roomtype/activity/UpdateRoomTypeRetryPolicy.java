package com.fenbevex.gohostel.roomtype.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddRoomType's room_type.php request. */
class UpdateRoomTypeRetryPolicy extends BaseRetryPolicy {
    UpdateRoomTypeRetryPolicy(AddRoomType activity) {
    }
}
