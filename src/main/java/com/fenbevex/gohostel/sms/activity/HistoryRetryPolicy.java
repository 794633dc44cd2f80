package com.fenbevex.gohostel.sms.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of SmsHistory's sms_history.php request. */
class HistoryRetryPolicy extends BaseRetryPolicy {
    HistoryRetryPolicy(SmsHistory activity) {
    }
}
