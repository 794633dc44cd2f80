package com.fenbevex.gohostel.smstemplate.activity;

import android.widget.RadioGroup;

import com.fenbevex.gohostel.R;

/** The SMS / WhatsApp choice loads the templates of that type ("sms" or "wsms"). */
class TemplateTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final ManageSMSTemplate activity;

    TemplateTypeChangeListener(ManageSMSTemplate activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.templateType = checkedId == R.id.rb_wsms ? "wsms" : "sms";
        activity.loadTemplates(activity.templateType);
    }
}
