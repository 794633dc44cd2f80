package com.fenbevex.gohostel.planmaster.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ManagePlan's add_plan.php request. */
class LoadPlansRetryPolicy extends BaseRetryPolicy {
    LoadPlansRetryPolicy(ManagePlan activity) {
    }
}
