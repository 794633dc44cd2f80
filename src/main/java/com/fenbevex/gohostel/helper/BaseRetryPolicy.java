package com.fenbevex.gohostel.helper;

import com.android.volley.DefaultRetryPolicy;

/**
 * The retry policy the screens' named *RetryPolicy classes share: the long timeout, one retry and
 * no back-off that the code uses where it builds the policy inline.
 */
public class BaseRetryPolicy extends DefaultRetryPolicy {
    public BaseRetryPolicy() {
        super(500000, 1, 1.0f);
    }
}
