package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of MemberManagment's requests. */
class ShiftRetryPolicy extends BaseRetryPolicy {
    ShiftRetryPolicy(MemberManagment activity) {
    }
}
