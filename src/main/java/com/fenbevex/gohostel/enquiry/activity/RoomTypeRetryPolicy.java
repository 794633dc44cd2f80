package com.fenbevex.gohostel.enquiry.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddEnquiry's room_type.php request. */
class RoomTypeRetryPolicy extends BaseRetryPolicy {
    RoomTypeRetryPolicy(AddEnquiry activity) {
    }
}
