package com.fenbevex.gohostel.invoiceMgmt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import com.fenbevex.gohostel.member.activity.MemberInvoice;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.modules.core.member.invoice.Invoice;

/**
 * The hostel's invoices (member_invoice.php asked without a member). A tap stores the invoice in
 * the "mbill" preferences the way MemberInvoice reads them and opens it there.
 */
public class InvoiceManagement extends AppCompatActivity implements PaymentHistoryAdapter.PaymentListener {

    /** Row keys that MemberInvoice reads under the same name with "m_" in front. */
    private static final String[] BILL_KEYS = {"cell_phone", "member_address", "gmail", "room_no", "comp_name", "comp_gst",
            "org_name", "org_logo", "gst_no", "address", "address2", "city", "state", "email", "phone", "website", "notes",
            "start_date", "expiry_date", "amount", "surcharge", "enrollment_fee", "taxable_amount", "tax_id", "tax_amount"};

    /** The second (security deposit) invoice's keys, read under the same name. */
    private static final String[] SECOND_KEYS = {"s_invoice_no", "s_program_name", "s_amount", "s_surcharge", "s_enrollment_fee",
            "s_discount_amount", "s_taxable_amount", "s_tax_id", "s_tax_amount", "s_final_amount_debit", "s_final_amount_credit",
            "s_due_amount"};

    ProgressBar progressBar;
    TextView noInvoiceText;
    RecyclerView invoiceList;
    List<Invoice> invoices = new ArrayList<>();
    Map<String, JSONObject> rows = new HashMap<>();
    String memberUid, hostelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_invoice_management);
        getSupportActionBar().setTitle("Invoices");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        memberUid = getSharedPreferences("appSession", MODE_PRIVATE).getString("muid", "");
        hostelId = getSharedPreferences("selectedLib", MODE_PRIVATE).getString("libId", "");

        progressBar = findViewById(R.id.pbar);
        noInvoiceText = findViewById(R.id.tv_noinv);
        noInvoiceText.setVisibility(View.GONE);
        invoiceList = findViewById(R.id.rv_invoices);
        invoiceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        JsonArrayPostRequest request = new JsonArrayPostRequest("https://www.backend.example/api_v1/member_invoice.php",
                new InvoiceListResponseListener(this), new InvoiceListErrorListener(this), params);
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onPaymentSelected(String id, String invoiceNo, String date) {
        openInvoice(this, rows.get(id));
    }

    /** Hands an invoice row on to MemberInvoice through "mbill", where it reads it, and opens it. */
    public static void openInvoice(Context context, JSONObject row) {
        SharedPreferences.Editor bill = context.getSharedPreferences("mbill", MODE_PRIVATE).edit();
        bill.clear();
        bill.putString("m_invoice_no", row.optString("invoice_no"));
        bill.putString("m_date", row.optString("invoice_date"));
        bill.putString("m_member_id", row.optString("member_id"));
        bill.putString("m_member_name", row.optString("member_name"));
        bill.putString("m_program_name", row.optString("plan_name"));
        bill.putString("m_discount_amount", row.optString("discount_amount"));
        bill.putString("m_final_amount_debit", row.optString("final_amount"));
        bill.putString("m_final_amount_credit", row.optString("paid_amount"));
        bill.putString("m_due_amount", row.optString("total_balance"));
        for (String key : BILL_KEYS) {
            bill.putString("m_" + key, row.optString(key));
        }
        for (String key : SECOND_KEYS) {
            bill.putString(key, row.optString(key));
        }
        bill.apply();
        context.startActivity(new Intent(context, MemberInvoice.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
