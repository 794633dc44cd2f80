package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ViewMemberProfile's my_plan.php request. */
class PlanRetryPolicy extends BaseRetryPolicy {
    PlanRetryPolicy(ViewMemberProfile activity) {
    }
}
