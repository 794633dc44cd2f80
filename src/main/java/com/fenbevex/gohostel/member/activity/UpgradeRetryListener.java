package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of UpgradePlan's upgrade request. */
class UpgradeRetryListener extends BaseRetryPolicy {
    UpgradeRetryListener(UpgradePlan activity) {
    }
}
