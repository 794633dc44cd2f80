package com.fenbevex.gohostel.planmaster.activity;

import android.view.View;
import android.widget.Toast;

/** Checks the form, then adds or updates the plan as the screen's mode says. */
class SubmitPlanClickListener implements View.OnClickListener {

    private final AddPlan activity;

    SubmitPlanClickListener(AddPlan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        if (activity.planNameEdit.getText().toString().trim().isEmpty()) {
            activity.planNameEdit.setError("Enter plan name");
        } else if (activity.planAmountEdit.getText().toString().trim().isEmpty()) {
            activity.planAmountEdit.setError("Enter plan amount");
        } else if (activity.planDurationEdit.getText().toString().trim().isEmpty()) {
            activity.planDurationEdit.setError("Enter duration in days");
        } else if (activity.planTypeValue == null || activity.planTypeValue.isEmpty()) {
            Toast.makeText(activity, "Select Plan Type", Toast.LENGTH_SHORT).show();
        } else if (activity.mode.equals("update")) {
            activity.updatePlan();
        } else {
            activity.submitPlan();
        }
    }
}
