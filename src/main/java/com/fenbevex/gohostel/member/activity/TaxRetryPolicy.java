package com.fenbevex.gohostel.member.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of one of MemberInvoice's view_tax.php requests. */
class TaxRetryPolicy extends BaseRetryPolicy {
    TaxRetryPolicy(MemberInvoice activity) {
    }
}
