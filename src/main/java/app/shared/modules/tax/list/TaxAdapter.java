/*
 * Shows a hostel's taxes in a RecyclerView in one of two modes, and the constructor used decides
 * which. In list mode each row shows name, method, value and status, with delete and edit allowed
 * by permission flags. In tick mode each row is a check box labelled with the name and percentage.
 * In tick mode checkedIds decides which boxes are ticked on every bind, and each tick change
 * updates checkedIds before tell sends it to all eight SelectionListener callbacks.
 * onBindViewHolder picks the mode by whether selectionListener is null, so one adapter never mixes
 * the two.
 */
package app.shared.modules.tax.list;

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
import com.fenbevex.gohostel.taxmgt.activity.AddTax;

import java.util.ArrayList;
import java.util.List;

/**
 * Tax rows. Built with a permission string it lists the hostel's taxes with a delete button
 * (TaxManagment); built with a SelectionListener it is a tick list whose ticks reach the form.
 */
public class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxHolder> {

    /** The tax screen: a row's delete button asks for this tax to be deleted; a tap on the row edits it. */
    public interface TaxActionListener {
        void onDeleteClick(String taxId, String taxName);
    }

    /**
     * A tick or untick of a tax. Each form implements the pair under its own name; every pair is
     * called, so each gets the tax's percentage first, then its name or id, then the tag the
     * adapter was built with (AddPayment's pair gets the id last).
     */
    public interface SelectionListener {
        default void onTaxAdded(String percent, String name, String tag) {
        }

        default void onTaxRemoved(String percent, String name, String tag) {
        }

        default void onTaxSelected(String percent, String name, String id) {
        }

        default void onTaxDeselected(String percent, String name, String id) {
        }

        default void onItemAdded(String percent, String id, String tag) {
        }

        default void onItemRemoved(String percent, String id, String tag) {
        }

        default void onSelectionAdded(String percent, String id, String tag) {
        }

        default void onSelectionRemoved(String percent, String id, String tag) {
        }
    }

    /**
     * Held by reference and not copied, so the adapter shows whatever the list holds at bind time,
     * and getItemCount follows its size.
     */
    private final List<TaxItem> taxes;
    private final Context context;
    private TaxActionListener actionListener;
    /**
     * Both stay false unless the permission string has at least twelve '~' sections, and only the
     * list-mode constructor sets them.
     */
    private boolean canDelete, canEdit;
    /**
     * Null in list mode. Its being non-null is what switches onBindViewHolder to tick mode, and
     * tell relies on it.
     */
    private SelectionListener selectionListener;
    /**
     * Passed back unchanged in every callback that takes a tag, so one listener can tell several
     * adapters apart; the three-argument constructor leaves it empty.
     */
    private String tag = "";
    /**
     * Ids of the ticked taxes, the adapter's only tick state. Binding reads it, so a recycled row
     * shows its own tax's tick rather than the one from its last use.
     */
    private final List<String> checkedIds = new ArrayList<>();

    public TaxAdapter(List<TaxItem> taxes, Context context, String permissions, TaxActionListener listener) {
        this.taxes = taxes;
        this.context = context;
        this.actionListener = listener;
        // The tax section is index 5 of the '~' list, "tax,add,edit,delete"; flag 3 allows delete.
        String[] sections = permissions.split("~");
        // Example: with twelve or more sections and "tax,1,1,0" at index 5, the flags are
        // {tax,1,1,0}, so edit is allowed and delete is not; with fewer sections both stay off.
        if (sections.length >= 12) {
            String[] flags = sections[5].split(",");
            canDelete = flags.length > 3 && flags[3].trim().equals("1");
            canEdit = flags.length > 2 && flags[2].trim().equals("1");
        }
    }

    public TaxAdapter(List<TaxItem> taxes, Context context, SelectionListener listener) {
        // Starts with nothing ticked and an empty tag, so no callbacks fire during construction.
        this(context, taxes, new ArrayList<String>(), listener, "");
    }

    /**
     * Taxes whose id or name is in selected start ticked, and the form hears of each of them once
     * here, so its totals include them.
     */
    public TaxAdapter(Context context, List<TaxItem> taxes, List<String> selected, SelectionListener listener, String tag) {
        this.taxes = taxes;
        this.context = context;
        this.selectionListener = listener;
        this.tag = tag;
        // Matching by name as well as by id lets callers pass either one. A tax that matches both
        // is still added once, and its four added callbacks fire before any row is bound.
        for (TaxItem tax : taxes) {
            if (selected.contains(tax.getId()) || selected.contains(tax.getName())) {
                checkedIds.add(tax.getId());
                tell(tax, true);
            }
        }
    }

    /**
     * Fires all four added or all four removed callbacks in a fixed order. The listener's unused
     * defaults do nothing, so each form only has to override its own pair.
     */
    private void tell(TaxItem tax, boolean added) {
        String percent = tax.getTaxValue(), name = tax.getName(), id = tax.getId();
        if (added) {
            selectionListener.onTaxAdded(percent, name, tag);
            selectionListener.onTaxSelected(percent, name, id);
            selectionListener.onItemAdded(percent, id, tag);
            selectionListener.onSelectionAdded(percent, id, tag);
        } else {
            selectionListener.onTaxRemoved(percent, name, tag);
            selectionListener.onTaxDeselected(percent, name, id);
            selectionListener.onItemRemoved(percent, id, tag);
            selectionListener.onSelectionRemoved(percent, id, tag);
        }
    }

    @Override
    public TaxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaxHolder(LayoutInflater.from(context).inflate(R.layout.item_tax, parent, false));
    }

    @Override
    public void onBindViewHolder(final TaxHolder holder, int position) {
        final TaxItem tax = taxes.get(position);
        if (selectionListener != null) {
            holder.details.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setText(tax.getName() + " (" + tax.getTaxValue() + "%)");
            // Cleared before setChecked, so restoring the tick on a recycled box doesn't run the
            // old tax's listener and report a change the user never made.
            holder.check.setOnCheckedChangeListener(null);
            holder.check.setChecked(checkedIds.contains(tax.getId()));
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        // Kept in step with the box, so a later rebind of this position shows the
                        // same tick.
                        checkedIds.add(tax.getId());
                    } else {
                        checkedIds.remove(tax.getId());
                    }
                    tell(tax, isChecked);
                }
            });
        } else {
            holder.check.setVisibility(View.GONE);
            holder.details.setVisibility(View.VISIBLE);
            holder.name.setText(tax.getName());
            holder.method.setText(tax.getMethod());
            holder.amount.setText(tax.getTaxValue());
            holder.status.setText(tax.getStatus());
            // Delete stays hidden unless the permission flag allows it. A click only reports the
            // id and name to the screen, and the list itself is not changed here.
            holder.delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onDeleteClick(tax.getId(), tax.getName());
                }
            });
            // A tap on the row edits the tax (AddTax with its id as "uData") when the edit flag allows it.
            holder.itemView.setOnClickListener(!canEdit ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AddTax.class).putExtra("uData", tax.getId()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return taxes.size();
    }

    /**
     * Holds the views of both layouts; each bind hides either check or details, depending on the
     * mode.
     */
    static class TaxHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        View details;
        TextView name, method, amount, status;
        ImageView delete;

        TaxHolder(View view) {
            super(view);
            check = view.findViewById(R.id.cb_tax);
            details = view.findViewById(R.id.ll_taxdetails);
            name = view.findViewById(R.id.tv_taxname);
            method = view.findViewById(R.id.tv_taxmethod);
            amount = view.findViewById(R.id.tv_taxamount);
            status = view.findViewById(R.id.tv_taxstatus);
            delete = view.findViewById(R.id.iv_taxdelete);
        }
    }
}
