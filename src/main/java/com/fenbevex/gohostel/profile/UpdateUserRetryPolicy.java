package com.fenbevex.gohostel.profile;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

class UpdateUserRetryPolicy extends BaseRetryPolicy {
    UpdateUserRetryPolicy(UpdateProfile activity) {
    }
}
