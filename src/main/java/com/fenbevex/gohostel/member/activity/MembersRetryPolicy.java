package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of MemberManagment's requests. */
class MembersRetryPolicy extends BaseRetryPolicy {
    MembersRetryPolicy(MemberManagment activity) {
    }
}
