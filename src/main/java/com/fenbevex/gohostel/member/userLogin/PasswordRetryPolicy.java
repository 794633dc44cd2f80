package com.fenbevex.gohostel.member.userLogin;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of MemViewProfile's password update. */
class PasswordRetryPolicy extends BaseRetryPolicy {
    PasswordRetryPolicy(MemViewProfile activity) {
    }
}
