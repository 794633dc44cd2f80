package com.fenbevex.gohostel.whatsapp;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of WhatsappHistory's smsw_history.php request. */
class HistoryRetryPolicy extends BaseRetryPolicy {
    HistoryRetryPolicy(WhatsappHistory activity) {
    }
}
