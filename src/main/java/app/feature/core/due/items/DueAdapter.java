/*
 * Binds each Due to five text views of item_due and gives each row a click that passes that due's
 * period to OnDueActionListener. The adapter stores no selection and no state beyond the list, so
 * the listener alone decides what a tap on a period does.
 */
package app.feature.core.due.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** Rows of the due report; a tapped row hands its plan period to the listener. */
public class DueAdapter extends RecyclerView.Adapter<DueAdapter.Holder> {

    public interface OnDueActionListener {
        void onSelect(String fromDate, String toDate);
    }

    private final Context context;
    private final List<Due> dues;
    /**
     * Called on every row tap without a null check, so it must be given.
     */
    private final OnDueActionListener listener;

    public DueAdapter(Context context, List<Due> dues, OnDueActionListener listener) {
        this.context = context;
        this.dues = dues;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_due, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Due due = dues.get(position);
        holder.name.setText(due.getName());
        holder.contact.setText(due.getContact());
        holder.plan.setText(due.getPlanName());
        // The period is from, then " - ", then to; an empty date leaves the dash showing.
        holder.period.setText(due.getFromDate() + " - " + due.getToDate());
        // The amount follows a fixed "Rs. " prefix, for example "500" shows as "Rs. 500".
        holder.amount.setText("Rs. " + due.getAmount());
        // The closure captures this row's Due, so a rebind replaces it with the new row's dates.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(due.getFromDate(), due.getToDate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dues.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView contact;
        final TextView plan;
        final TextView period;
        final TextView amount;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            contact = view.findViewById(R.id.tv_contact);
            plan = view.findViewById(R.id.tv_plan);
            period = view.findViewById(R.id.tv_period);
            amount = view.findViewById(R.id.tv_amount);
        }
    }
}
