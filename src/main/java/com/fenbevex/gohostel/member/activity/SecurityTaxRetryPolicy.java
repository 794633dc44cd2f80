package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of UpgradePlan's security tax list request. */
class SecurityTaxRetryPolicy extends BaseRetryPolicy {
    SecurityTaxRetryPolicy(UpgradePlan activity) {
    }
}
