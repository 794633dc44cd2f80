package com.fenbevex.gohostel.profile;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

class UpdatePasswordRetryPolicy extends BaseRetryPolicy {
    UpdatePasswordRetryPolicy(UpdateProfile activity) {
    }
}
