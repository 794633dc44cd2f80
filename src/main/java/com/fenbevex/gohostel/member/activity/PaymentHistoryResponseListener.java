package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.app.ui.payment.history.PaymentItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * view_payments.php answer for AddPayment's history sheet: each payment of the invoice becomes a
 * row, stamped with the member and invoice it was asked for.
 */
class PaymentHistoryResponseListener implements Response.Listener<JSONArray> {

    private final AddPayment activity;
    private final ProgressBar progressBar;
    private final String memberId, name, invoiceNo;
    private final RecyclerView recyclerView;

    PaymentHistoryResponseListener(AddPayment activity, ProgressBar progressBar, String paymentId, String memberId,
                                   String name, String invoiceNo, RecyclerView recyclerView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.memberId = memberId;
        this.name = name;
        this.invoiceNo = invoiceNo;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onResponse(JSONArray response) {
        progressBar.setVisibility(View.GONE);
        for (int i = 0; i < response.length(); i++) {
            JSONObject obj = response.optJSONObject(i);
            PaymentItem item = new PaymentItem();
            item.memberId(memberId);
            item.id(obj.optString("id"));
            item.memberName(name);
            item.paymentDate(obj.optString("payment_date"));
            item.amount(obj.optString("amount"));
            item.invoiceNo(invoiceNo);
            item.repeatInterval(obj.optString("repeat_interval"));
            item.balance(obj.optString("balance"));
            item.paymentMethod(obj.optString("payment_type"));
            activity.payHistoryList.add(item);
        }
        activity.paymentHistoryAdapter = new PaymentHistoryAdapter(activity.payHistoryList, activity, activity);
        recyclerView.setAdapter(activity.paymentHistoryAdapter);
    }
}
