package com.fenbevex.gohostel.member.activity;

/** UpgradePlan's discount edited: the plan totals are worked out again, as for the paid amount. */
class DiscountWatcher extends PaidAmountWatcher {
    DiscountWatcher(UpgradePlan activity) {
        super(activity);
    }
}
