package com.fenbevex.gohostel.expense.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to an add (and, through UpdateExpenseResponseListener, an update): {"error":
 * "false", "successMsg"} goes back to a reloaded ExpenseManager, otherwise errorMsg is shown.
 */
class AddExpenseResponseListener implements Response.Listener<String> {

    private final AddExpense activity;

    AddExpenseResponseListener(AddExpense activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("error").equals("false")) {
                Toast.makeText(activity, object.getString("successMsg"), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, ExpenseManager.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, object.getString("errorMsg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
