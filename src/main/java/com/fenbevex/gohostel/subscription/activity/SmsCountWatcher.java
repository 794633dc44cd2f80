package com.fenbevex.gohostel.subscription.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The SMS pay button as onCreate sets it up: shown from 3000 SMS, priced at 0.18 each. */
class SmsCountWatcher implements TextWatcher {

    private final Subscription activity;

    SmsCountWatcher(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.smsCount = s.toString().trim();
        if (!activity.smsCount.equals("") && Integer.parseInt(activity.smsCount) >= 3000) {
            activity.smsChooseButton.setVisibility(View.VISIBLE);
            activity.smsChooseButton.setText("Pay Rs " + (Integer.parseInt(activity.smsCount) * 0.18));
        } else {
            activity.smsChooseButton.setText("Continue");
            activity.smsChooseButton.setVisibility(View.GONE);
        }
    }
}
