package com.fenbevex.gohostel.excelReport.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ViewExcel's member request. */
class MemberRetryPolicy extends BaseRetryPolicy {
    MemberRetryPolicy(ViewExcel activity) {
    }
}
