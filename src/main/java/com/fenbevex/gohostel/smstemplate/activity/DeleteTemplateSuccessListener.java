package com.fenbevex.gohostel.smstemplate.activity;

import android.widget.Toast;

import com.android.volley.Response;

/** Answer "1" means the template was deleted: the list of the shown type is loaded again. */
class DeleteTemplateSuccessListener implements Response.Listener<String> {

    private final ManageSMSTemplate activity;

    DeleteTemplateSuccessListener(ManageSMSTemplate activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        if (response.trim().equals("1")) {
            Toast.makeText(activity, "Template deleted successfully", Toast.LENGTH_SHORT).show();
            activity.loadTemplates(activity.templateType);
        } else {
            Toast.makeText(activity, "Something went wrong..!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
