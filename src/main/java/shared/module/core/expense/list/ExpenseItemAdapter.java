/*
 * Shows a list of Expense objects in a RecyclerView, one row per element, with its description and
 * its amount after "Rs. ". onCreateViewHolder inflates the row layout, and Holder looks up the two
 * text views once per row view. onBindViewHolder then fills them from the element at the bound
 * position. The list is kept as the reference passed in, so whoever changes it must also notify
 * the adapter.
 */
package shared.module.core.expense.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** An expense's items, each its description and amount, to read ("view"). */
public class ExpenseItemAdapter extends RecyclerView.Adapter<ExpenseItemAdapter.Holder> {

    private final Context context;
    private final List<Expense> items;

    public ExpenseItemAdapter(Context context, List<Expense> items, String mode) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_expense_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Expense item = items.get(position);
        holder.name.setText(item.getDescription());
        // The amount is joined by string concatenation, so it shows in the getter's own string
        // form after the prefix.
        holder.amount.setText("Rs. " + item.getAmount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            amount = view.findViewById(R.id.tv_amount);
        }
    }
}
