package com.fenbevex.gohostel.window;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

class LoginRetryPolicy extends BaseRetryPolicy {
    LoginRetryPolicy(LoginActivity activity) {
    }
}
