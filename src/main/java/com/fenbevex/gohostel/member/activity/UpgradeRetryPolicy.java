package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of UpgradePlan's upgrade request. */
class UpgradeRetryPolicy extends BaseRetryPolicy {
    UpgradeRetryPolicy(UpgradePlan activity) {
    }
}
