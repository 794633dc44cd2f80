package com.fenbevex.gohostel.smstemplate.activity;

import android.view.View;

/** Submit: header and content are required; then the template is added or, in edit mode, updated. */
class SubmitButtonClickListener implements View.OnClickListener {

    private final AddSMSTemp activity;

    SubmitButtonClickListener(AddSMSTemp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.headerField.getText().toString().isEmpty()) {
            activity.headerField.setError("Enter Header");
            activity.headerField.requestFocus();
        } else if (activity.contentField.getText().toString().isEmpty()) {
            activity.contentField.setError("Enter Content");
            activity.contentField.requestFocus();
        } else if (activity.mode.equals("add")) {
            activity.submitTemplate();
        } else {
            activity.updateTemplate();
        }
    }
}
