package com.fenbevex.gohostel.booking.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddBooking's requests. */
class UpdateMemberRetryPolicy extends BaseRetryPolicy {
    UpdateMemberRetryPolicy(AddBooking activity) {
    }
}
