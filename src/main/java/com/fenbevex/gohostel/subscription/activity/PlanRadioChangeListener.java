package com.fenbevex.gohostel.subscription.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.fenbevex.gohostel.R;

/** Shows the part that belongs to the chosen purchase: plans, SMS credits or WhatsApp messages. */
class PlanRadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final Subscription activity;

    PlanRadioChangeListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.recyclerView.setVisibility(checkedId == R.id.chk_plan && activity.adapter != null ? View.VISIBLE : View.GONE);
        activity.cvSms.setVisibility(checkedId == R.id.chk_sms ? View.VISIBLE : View.GONE);
        activity.cvWhatsapp.setVisibility(checkedId == R.id.chk_whatsapp ? View.VISIBLE : View.GONE);
    }
}
