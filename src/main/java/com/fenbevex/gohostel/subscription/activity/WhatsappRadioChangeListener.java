package com.fenbevex.gohostel.subscription.activity;

import android.widget.RadioGroup;

import com.fenbevex.gohostel.R;

/** Puts the chosen WhatsApp pack's price on the pay button (10k is the 799 that onCreate shows). */
class WhatsappRadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final Subscription activity;

    WhatsappRadioChangeListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String price = "799";
        if (checkedId == R.id.rb_25k) {
            price = "1799";
        } else if (checkedId == R.id.rb_50k) {
            price = "3299";
        } else if (checkedId == R.id.rb_100k) {
            price = "5999";
        }
        activity.whatsappChooseButton.setText("Pay Rs. " + price);
    }
}
