package com.fenbevex.gohostel.planmaster.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddPlan's requests. */
class RoomTypesRetryPolicy extends BaseRetryPolicy {
    RoomTypesRetryPolicy(AddPlan activity) {
    }
}
