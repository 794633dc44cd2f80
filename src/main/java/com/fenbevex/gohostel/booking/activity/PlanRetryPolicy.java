package com.fenbevex.gohostel.booking.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddBooking's requests. */
class PlanRetryPolicy extends BaseRetryPolicy {
    PlanRetryPolicy(AddBooking activity) {
    }
}
