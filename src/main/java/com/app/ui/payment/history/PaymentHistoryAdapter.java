/*
 * Binds payments to rows showing date, amount, method and balance, each with a select box, a
 * delete icon, a receipt icon and a clickable body. All user actions go out through one
 * PaymentListener whose methods do nothing by default, so a screen overrides only the ones it
 * uses. Delete fires two calls with different names, one after the other. The receipt icon is the
 * only action handled here, by starting MemberReceipt with the payment's details as extras, and
 * the adapter keeps no selection state of its own.
 */
package com.app.ui.payment.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.MemberReceipt;

import java.util.List;

/**
 * Payment history rows: a tick selects the payment (AddRefund), the delete button asks to delete
 * it, the receipt button opens MemberReceipt for it, and a tap reports the row.
 */
public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHolder> {

    /** Each screen implements the calls it needs under its own names; all are made. */
    public interface PaymentListener {
        default void onItemSelected(String amount, String id, String memberId) {
        }

        default void onItemDeselected(String amount, String id, String memberId) {
        }

        default void onDeletePayment(String paymentId, String invoiceNo, String memberId) {
        }

        default void onPaymentDelete(String paymentId, String invoiceNo, String memberId) {
        }

        default void onPaymentSelected(String id, String invoiceNo, String date) {
        }
    }

    private final List<PaymentItem> payments;
    private final Context context;
    /**
     * Must not be null, since every click path calls it without a check.
     */
    private final PaymentListener listener;

    public PaymentHistoryAdapter(List<PaymentItem> payments, Context context, PaymentListener listener) {
        this.payments = payments;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentHolder(LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {
        final PaymentItem payment = payments.get(position);
        holder.date.setText(payment.getPaymentDate());
        // The amount is shown with an "Rs. " prefix but passed to the listener as the raw string.
        holder.amount.setText("Rs. " + payment.getAmount());
        holder.method.setText(payment.getPaymentMethod());
        holder.balance.setText("Balance: " + payment.getBalance());
        // Cleared before setChecked, so resetting a recycled box doesn't send a deselect for the
        // payment that used the box before.
        holder.select.setOnCheckedChangeListener(null);
        // Every bind shows the box unticked, whatever the screen has recorded for this payment.
        holder.select.setChecked(false);
        holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    // Tick and untick send the same three values in the same order, so the screen
                    // can undo exactly what a tick added.
                    listener.onItemSelected(payment.getAmount(), payment.getId(), payment.getMemberId());
                } else {
                    listener.onItemDeselected(payment.getAmount(), payment.getId(), payment.getMemberId());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both names are called, onDeletePayment first, so a screen that overrides both
                // gets two delete requests for one tap.
                listener.onDeletePayment(payment.getId(), payment.getInvoiceNo(), payment.getMemberId());
                listener.onPaymentDelete(payment.getId(), payment.getInvoiceNo(), payment.getMemberId());
            }
        });
        holder.receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // repeat_interval carries the row's kind: "Refund" gives the refund stamp.
                Intent intent = new Intent(context, MemberReceipt.class);
                // All eight extras come from this row's payment, under keys prefixed with "r".
                intent.putExtra("rInv", payment.getInvoiceNo());
                intent.putExtra("rDate", payment.getPaymentDate());
                intent.putExtra("rName", payment.getMemberName());
                intent.putExtra("rId", payment.getId());
                intent.putExtra("rmemId", payment.getMemberId());
                intent.putExtra("rPay", payment.getAmount());
                intent.putExtra("rPayMode", payment.getPaymentMethod());
                intent.putExtra("rType", payment.getRepeatInterval());
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap elsewhere on the row sends id, invoice number and date; the check box and
                // icons handle their own taps.
                listener.onPaymentSelected(payment.getId(), payment.getInvoiceNo(), payment.getPaymentDate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    static class PaymentHolder extends RecyclerView.ViewHolder {
        CheckBox select;
        TextView date, amount, method, balance;
        ImageView receipt, delete;

        PaymentHolder(View view) {
            super(view);
            select = view.findViewById(R.id.cb_payment);
            date = view.findViewById(R.id.tv_paydate);
            amount = view.findViewById(R.id.tv_payamount);
            method = view.findViewById(R.id.tv_paymethod);
            balance = view.findViewById(R.id.tv_paybalance);
            receipt = view.findViewById(R.id.iv_payreceipt);
            delete = view.findViewById(R.id.iv_paydelete);
        }
    }
}
