package com.fenbevex.gohostel.planmaster.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of AddPlan's requests. */
class AddPlanRetryPolicy extends BaseRetryPolicy {
    AddPlanRetryPolicy(AddPlan activity) {
    }
}
