package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of UpgradePlan's plan list request. */
class UpgradePlanListRetryPolicy extends BaseRetryPolicy {
    UpgradePlanListRetryPolicy(UpgradePlan activity) {
    }
}
