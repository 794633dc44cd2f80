package com.fenbevex.gohostel.smstemplate.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of AddSMSTemp's update_smstemplate.php request. */
class UpdateTemplateRetryPolicy extends BaseRetryPolicy {
    UpdateTemplateRetryPolicy(AddSMSTemp activity) {
    }
}
