package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ViewMemberProfile's view_mem_invs.php request. */
class MemberInvoicesRetryPolicy extends BaseRetryPolicy {
    MemberInvoicesRetryPolicy(ViewMemberProfile activity) {
    }
}
