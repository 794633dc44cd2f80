/*
 * Binds CollectionItem rows to item_collection views and forwards taps to the listener given at
 * construction. The adapter keeps a reference to the caller's list rather than a copy. Changes the
 * caller makes to that list appear once the adapter is notified.
 */
package core.shared.modules.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** Rows of a collection report; a tapped row is reported as action "view" with its id. */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.Holder> {

    /**
     * Receives row actions. From this adapter, actionType is always "view" and uniqueId is the
     * tapped row's CollectionItem id.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String actionType, String uniqueId);
    }

    private final Context context;
    private final List<CollectionItem> items;
    private final OnItemSelectedListener listener;

    public CollectionAdapter(Context context, List<CollectionItem> items, OnItemSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final CollectionItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.contact.setText(item.getContact());
        holder.date.setText(item.getDate());
        // The amount gets a "Rs. " prefix, so an amount of "500" reads "Rs. 500".
        holder.amount.setText("Rs. " + item.getAmount());
        // The click listener is set anew on each bind, so a recycled holder reports the item now
        // bound to it rather than the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected("view", item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four text views once per inflated row, so each bind skips findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView contact;
        final TextView date;
        final TextView amount;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            contact = view.findViewById(R.id.tv_contact);
            date = view.findViewById(R.id.tv_date);
            amount = view.findViewById(R.id.tv_amount);
        }
    }
}
