package com.fenbevex.gohostel.taxmgt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a tax, or edits one when the "uData" extra holds a tax id instead of the text "null" that
 * TaxManagment's add item passes; both go to update_tax.php, then back to TaxManagment.
 */
public class AddTax extends AppCompatActivity {

    static final List<String> METHODS = Arrays.asList("Percentage", "Flat Amount");
    static final List<String> STATUSES = Arrays.asList("Active", "Inactive");

    LinearLayout mainLayout;
    EditText taxNameEdit, taxAmountEdit;
    Spinner methodSpinner, statusSpinner;
    Button submitButton;
    ProgressDialog progressDialog;
    String memberId, libraryId, taxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_add_tax);

        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        memberId = sp.getString("muid", "");
        libraryId = getSharedPreferences("selectedLib", MODE_PRIVATE).getString("libId", "");

        mainLayout = findViewById(R.id.mainll);
        taxNameEdit = findViewById(R.id.et_taxName);
        taxAmountEdit = findViewById(R.id.et_taxAmount);
        methodSpinner = findViewById(R.id.sp_taxMethod);
        statusSpinner = findViewById(R.id.sp_taxStatus);
        submitButton = findViewById(R.id.btn_submit);
        methodSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, METHODS));
        statusSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, STATUSES));

        taxId = getIntent().getStringExtra("uData");
        if (taxId == null || taxId.equals("null")) {
            taxId = "";
            getSupportActionBar().setTitle("Add Tax");
        } else {
            getSupportActionBar().setTitle("Edit Tax");
            submitButton.setText("Update");
            loadTax();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taxNameEdit.getText().toString().trim().isEmpty()) {
                    taxNameEdit.setError("Enter tax name");
                } else if (taxAmountEdit.getText().toString().trim().isEmpty()) {
                    taxAmountEdit.setError("Enter tax value");
                } else {
                    saveTax();
                }
            }
        });
    }

    /** Fills the form from view_tax.php's row with this tax's id. */
    private void loadTax() {
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberId);
        params.put("hostel_id", libraryId);
        Request<JSONArray> request = new JsonArrayPostRequest("https://www.app-server.example/api_v1/view_tax.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject row = response.optJSONObject(i);
                    if (row.optString("id").equals(taxId)) {
                        taxNameEdit.setText(row.optString("tax_name"));
                        taxAmountEdit.setText(row.optString("amount"));
                        methodSpinner.setSelection(Math.max(0, METHODS.indexOf(row.optString("tax_method_name"))));
                        statusSpinner.setSelection(Math.max(0, STATUSES.indexOf(row.optString("status"))));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Snackbar.make(mainLayout, "Error Loading Data", Snackbar.LENGTH_SHORT).show();
            }
        }, params);
        Volley.newRequestQueue(this).add(request);
    }

    /** update_tax.php with action "add" or "update"; a trimmed "1" is success. */
    private void saveTax() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/api_v1/update_tax.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (response.trim().equals("1")) {
                    onBackPressed();
                } else {
                    Snackbar.make(mainLayout, "Error Saving", Snackbar.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Snackbar.make(mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", taxId.isEmpty() ? "add" : "update");
                params.put("id", taxId);
                params.put("muid", memberId);
                params.put("hostel_id", libraryId);
                params.put("tax_name", taxNameEdit.getText().toString().trim());
                params.put("tax_method_name", methodSpinner.getSelectedItem().toString());
                params.put("amount", taxAmountEdit.getText().toString().trim());
                params.put("status", statusSpinner.getSelectedItem().toString());
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    /** TaxManagment finished itself when it opened this screen, so it is started again. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TaxManagment.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
