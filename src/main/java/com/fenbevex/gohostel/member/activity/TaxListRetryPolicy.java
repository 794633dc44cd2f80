package com.fenbevex.gohostel.member.activity;

import android.app.Activity;

import com.fenbevex.gohostel.helper.BaseRetryPolicy;

/** Retry policy of the view_tax.php requests (AddNewBill, AddPayment). */
class TaxListRetryPolicy extends BaseRetryPolicy {
    TaxListRetryPolicy(Activity activity) {
    }
}
