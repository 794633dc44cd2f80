package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of UpgradePlan's tax list request. */
class TaxListRetryListener extends BaseRetryPolicy {
    TaxListRetryListener(UpgradePlan activity) {
    }
}
