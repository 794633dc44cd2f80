package com.fenbevex.gohostel.member.userLogin;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of MemDash's details request. */
class MemberDetailsRetryPolicy extends BaseRetryPolicy {
    MemberDetailsRetryPolicy(MemDash activity) {
    }
}
