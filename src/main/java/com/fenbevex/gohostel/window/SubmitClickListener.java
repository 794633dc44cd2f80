/*
 * Validates the typed address before ForgotPwd sends anything. The trimmed text is stored in
 * activity.user, and the request reads it from there.
 */
package com.fenbevex.gohostel.window;

import android.view.View;

/** Checks the address typed on ForgotPwd and sends the reset request. */
class SubmitClickListener implements View.OnClickListener {
    private final ForgotPwd activity;

    SubmitClickListener(ForgotPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.user = activity.email.getText().toString().trim();
        // The only format check is the presence of an "@". Empty or @-less input stops here, with
        // the error shown on the field and focus moved to it.
        if (activity.user.isEmpty() || !activity.user.contains("@")) {
            activity.email.setError("Enter Valid Email");
            activity.email.requestFocus();
            return;
        }
        // hideKeyboard is called only while some view holds focus.
        if (activity.getCurrentFocus() != null) {
            activity.hideKeyboard();
        }
        activity.sendResetRequest();
    }
}
