package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of MemberReceipt's view_org.php request. */
class OrgRetryPolicy extends BaseRetryPolicy {
    OrgRetryPolicy(MemberReceipt activity) {
    }
}
