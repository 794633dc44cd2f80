package com.fenbevex.gohostel.smstemplate.activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of ManageSMSTemplate's view_smstemplate.php request. */
class LoadTemplatesRetryPolicy extends BaseRetryPolicy {
    LoadTemplatesRetryPolicy(ManageSMSTemplate activity) {
    }
}
