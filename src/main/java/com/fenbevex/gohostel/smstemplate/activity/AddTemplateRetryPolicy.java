package com.fenbevex.gohostel.smstemplate.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddSMSTemp's add_smstemplate.php request. */
class AddTemplateRetryPolicy extends BaseRetryPolicy {
    AddTemplateRetryPolicy(AddSMSTemp activity) {
    }
}
