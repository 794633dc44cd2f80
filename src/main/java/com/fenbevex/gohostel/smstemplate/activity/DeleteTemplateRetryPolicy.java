package com.fenbevex.gohostel.smstemplate.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ManageSMSTemplate's delete request. */
class DeleteTemplateRetryPolicy extends BaseRetryPolicy {
    DeleteTemplateRetryPolicy(ManageSMSTemplate activity) {
    }
}
