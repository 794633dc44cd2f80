/*
 * One adapter with two layouts, chosen solely by whether an ExpenseActionListener was given. The
 * four-argument constructor yields editable item rows, and the three-argument one yields expense
 * summary rows. In item rows, the Watchers write each edit straight back into the Expense at that
 * row, so the caller's list holds what is typed. Removal is handed to the OnItemRemovedListener
 * with the row's position. In summary rows, view and delete go to the action listener, and edit
 * opens AddExpense directly from here.
 */
package shared.module.core.expense.list;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hostel.module.expense.item.OnItemRemovedListener;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.expense.activity.AddExpense;

import java.util.List;

/**
 * Either the item rows of the expense form ("add": a name and an amount to type, and a remove
 * button) or the list of expenses (a row opens its items through action "view", the delete
 * button sends "delete", the edit button opens AddExpense with the expense).
 */
public class ExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told the tapped expense and either "view" or "delete". Edit is handled inside the adapter
     * and never reaches this listener.
     */
    public interface ExpenseActionListener {
        void onAction(Expense expense, String action);
    }

    private final Context context;
    private final List<Expense> expenses;
    private OnItemRemovedListener removedListener;
    private ExpenseActionListener actionListener;

    public ExpenseAdapter(Context context, List<Expense> expenses, String mode, OnItemRemovedListener removedListener) {
        this.context = context;
        this.expenses = expenses;
        this.removedListener = removedListener;
    }

    public ExpenseAdapter(Context context, List<Expense> expenses, ExpenseActionListener actionListener) {
        this.context = context;
        this.expenses = expenses;
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // actionListener is the only switch between layouts. viewType is ignored, so every row of
        // one adapter shares the same layout.
        if (actionListener == null) {
            return new ItemHolder(inflater.inflate(R.layout.item_expense_add, parent, false));
        }
        return new ExpenseHolder(inflater.inflate(R.layout.item_expense, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Expense expense = expenses.get(position);
        // Item rows only set their texts here, because their listeners were attached once in
        // ItemHolder. Setting the text also fires those Watchers.
        if (holder instanceof ItemHolder) {
            ItemHolder row = (ItemHolder) holder;
            row.name.setText(expense.getName());
            row.amount.setText(expense.getAmount());
            return;
        }
        ExpenseHolder row = (ExpenseHolder) holder;
        row.title.setText(expense.getTitle());
        row.date.setText(expense.getDate());
        // The summary amount gets the "Rs. " prefix, while item rows show the raw amount for
        // editing.
        row.amount.setText("Rs. " + expense.getAmount());
        // Listeners are attached on each bind so that a recycled row acts on the expense now bound
        // to it.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(expense, "view");
            }
        });
        row.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(expense, "delete");
            }
        });
        row.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddExpense.class);
                // Expense is Serializable, so the whole expense goes into "expenseData", including
                // its list of items.
                intent.putExtra("expenseData", expense);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return expenses.size();
    }

    /**
     * An inner class rather than a static one, so its Watchers and remove button can reach the
     * adapter's expenses and removedListener.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        final EditText name;
        final EditText amount;

        ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.et_name);
            amount = view.findViewById(R.id.et_amount);
            // The Watchers are attached once per holder, not on each bind, so a reused row never
            // stacks listeners. They find their item through the holder's current position.
            name.addTextChangedListener(new Watcher(true));
            amount.addTextChangedListener(new Watcher(false));
            view.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This adapter does not remove the item itself. It only reports the row's
                    // current position to the listener.
                    removedListener.onItemRemoved(getAdapterPosition());
                }
            });
        }

        /** Keeps the row's item in step with what is typed. */
        class Watcher implements TextWatcher {
            private final boolean isName;

            Watcher(boolean isName) {
                this.isName = isName;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the live position so an edit lands on the right Expense after rows above
                // it have been removed. NO_POSITION means the holder is not bound to a row, so the
                // edit is dropped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // For example, typing "Tea" in the name field sets that Expense's name, which is
                // also its description, to "Tea". The amount is stored as the typed text and is
                // not parsed.
                if (isName) {
                    expenses.get(position).setName(s.toString());
                } else {
                    expenses.get(position).setAmount(s.toString());
                }
            }
        }
    }

    /**
     * Static because it needs nothing from the adapter. Its five views are looked up once per
     * inflated row.
     */
    static class ExpenseHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView amount;
        final ImageView edit;
        final ImageView delete;

        ExpenseHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            date = view.findViewById(R.id.tv_date);
            amount = view.findViewById(R.id.tv_amount);
            edit = view.findViewById(R.id.iv_edit);
            delete = view.findViewById(R.id.iv_delete);
        }
    }
}
