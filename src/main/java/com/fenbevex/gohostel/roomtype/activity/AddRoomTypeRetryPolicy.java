package com.fenbevex.gohostel.roomtype.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddRoomType's room_type.php request. */
class AddRoomTypeRetryPolicy extends BaseRetryPolicy {
    AddRoomTypeRetryPolicy(AddRoomType activity) {
    }
}
