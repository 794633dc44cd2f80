/*
 * Shows a member's invoices in item_invoice rows and picks one of three behaviours by the
 * constructor used. The selection constructor shows a checkbox on each row, the payment
 * constructor reports a tap through PaymentListener, and the plain constructor opens a menu that
 * starts the payment, refund, edit or late-fee screens with the invoice's fields as extras. Rows
 * are recycled, so each bind sets the handlers anew for the current invoice. The invoice list, and
 * in selection mode the selected-id list, are the caller's own objects and are never copied.
 */
package app.modules.core.member.invoice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.AddNewBill;
import com.fenbevex.gohostel.member.activity.AddPayment;
import com.fenbevex.gohostel.member.activity.AddRefund;

import java.util.List;

/**
 * A member's invoices. With an InvoiceActionListener each row has a tick that adds or removes the
 * invoice from the screen's selection; with a PaymentListener a tap reports the invoice; otherwise
 * a tap offers payment, refund, editing and a late fee for it.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceHolder> {

    /**
     * The selection callbacks receive the invoice id rather than a position, so they stay correct
     * when rows move.
     */
    public interface InvoiceActionListener {
        void addSelection(String id);

        void removeSelection(String id);

        default void onInvoiceAction(String invoiceId, String action) {
        }
    }

    private final Context context;
    private final List<Invoice> invoices;
    private InvoiceActionListener actionListener;
    /**
     * The adapter only reads this list. For a tick to survive scrolling, the listener's
     * addSelection and removeSelection must keep the list up to date, because each bind re-reads
     * it.
     */
    private List<String> selectedIds;
    private PaymentHistoryAdapter.PaymentListener paymentListener;

    public InvoiceAdapter(Context context, List<Invoice> invoices, InvoiceActionListener listener, List<String> selectedIds) {
        this.context = context;
        this.invoices = invoices;
        this.actionListener = listener;
        this.selectedIds = selectedIds;
    }

    /**
     * Payment mode leaves actionListener null, so rows show no checkbox.
     */
    public InvoiceAdapter(Context context, List<Invoice> invoices, PaymentHistoryAdapter.PaymentListener listener) {
        this.context = context;
        this.invoices = invoices;
        this.paymentListener = listener;
    }

    /**
     * Plain mode leaves both listeners null, so a tap opens the action menu.
     */
    public InvoiceAdapter(Context context, List<Invoice> invoices) {
        this.context = context;
        this.invoices = invoices;
    }

    @Override
    public InvoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(InvoiceHolder holder, int position) {
        final Invoice invoice = invoices.get(position);
        // Plain concatenation means a missing JSON field shows as empty text, for example "Invoice
        // #" with nothing after it.
        holder.invoiceNo.setText("Invoice #" + invoice.getInvoiceNo());
        holder.date.setText(invoice.getInvoiceDate());
        holder.plan.setText(invoice.getPlanName());
        holder.amounts.setText("Amount: " + invoice.getFinalAmount() + "  Paid: " + invoice.getPaidAmount()
                + "  Due: " + invoice.getBalance());
        holder.select.setVisibility(actionListener != null ? View.VISIBLE : View.GONE);
        if (actionListener != null) {
            // The listener must be cleared before setChecked. A recycled holder still carries the
            // previous invoice's listener, and setChecked would fire it and add or remove the
            // wrong id.
            holder.select.setOnCheckedChangeListener(null);
            holder.select.setChecked(selectedIds.contains(invoice.getId()));
            holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        actionListener.addSelection(invoice.getId());
                    } else {
                        actionListener.removeSelection(invoice.getId());
                    }
                }
            });
            // In selection mode only the checkbox reacts, and the row itself gets no click action.
            holder.itemView.setOnClickListener(null);
        } else if (paymentListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the invoice's id, number and date.
                    paymentListener.onPaymentSelected(invoice.getId(), invoice.getInvoiceNo(), invoice.getInvoiceDate());
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActions(v, invoice);
                }
            });
        }
    }

    /**
     * Item ids 1 to 4 identify the choice in the click handler, and the order argument keeps the
     * items displayed in that sequence.
     */
    private void showActions(View anchor, final Invoice invoice) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(0, 1, 0, "Add Payment");
        popup.getMenu().add(0, 2, 1, "Refund");
        popup.getMenu().add(0, 3, 2, "Edit Invoice");
        popup.getMenu().add(0, 4, 3, "Add Late Fee");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                // The late-fee branch (id 4) uses AddNewBill with "pay..." extra keys, while the
                // other branch uses "addPay..." keys; each key set belongs to its own target
                // screen.
                if (item.getItemId() == 4) {
                    intent = new Intent(context, AddNewBill.class);
                    intent.putExtra("action", "addlfee");
                    intent.putExtra("payname", invoice.getMemberName());
                    intent.putExtra("payid", invoice.getMemberId());
                    intent.putExtra("payInv", invoice.getInvoiceNo());
                    intent.putExtra("payInvID", invoice.getId());
                    intent.putExtra("paybillamt", invoice.getFinalAmount());
                } else {
                    // Traced by id: 1 opens AddPayment with action "add", 2 opens AddRefund with
                    // "add", and 3 opens AddPayment with "edit". Both "addPayId" and "addPayInvID"
                    // carry the invoice id.
                    intent = new Intent(context, item.getItemId() == 2 ? AddRefund.class : AddPayment.class);
                    intent.putExtra("action", item.getItemId() == 3 ? "edit" : "add");
                    intent.putExtra("addPayName", invoice.getMemberName());
                    intent.putExtra("addPayId", invoice.getId());
                    intent.putExtra("addPayMemId", invoice.getMemberId());
                    intent.putExtra("addPayInv", invoice.getInvoiceNo());
                    intent.putExtra("addPayType", invoice.getPaymentType());
                    intent.putExtra("addPayDate", invoice.getInvoiceDate());
                    intent.putExtra("addPayInvID", invoice.getId());
                    intent.putExtra("addplanType", invoice.getPlanType());
                }
                context.startActivity(intent);
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    /**
     * Caches the row's checkbox and four text views once per inflated row.
     */
    static class InvoiceHolder extends RecyclerView.ViewHolder {
        CheckBox select;
        TextView invoiceNo, date, plan, amounts;

        InvoiceHolder(View view) {
            super(view);
            select = view.findViewById(R.id.cb_invoice);
            invoiceNo = view.findViewById(R.id.tv_invno);
            date = view.findViewById(R.id.tv_invdate);
            plan = view.findViewById(R.id.tv_invplan);
            amounts = view.findViewById(R.id.tv_invamounts);
        }
    }
}
