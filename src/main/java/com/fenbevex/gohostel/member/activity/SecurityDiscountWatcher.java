package com.fenbevex.gohostel.member.activity;

/** Discount of UpgradePlan's security deposit edited: the security totals are worked out again. */
class SecurityDiscountWatcher extends SecurityPaidWatcher {
    SecurityDiscountWatcher(UpgradePlan activity) {
        super(activity);
    }
}
