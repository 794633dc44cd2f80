package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of UpgradePlan's tax list request. */
class UpgradeTaxListRetryPolicy extends BaseRetryPolicy {
    UpgradeTaxListRetryPolicy(UpgradePlan activity) {
    }
}
