package com.fenbevex.gohostel.member.activity;

/** Amount of UpgradePlan's security deposit edited: the security totals are worked out again. */
class SecurityPercentWatcher extends SecurityPaidWatcher {
    SecurityPercentWatcher(UpgradePlan activity) {
        super(activity);
    }
}
