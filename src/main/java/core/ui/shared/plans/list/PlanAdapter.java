/*
 * The row controls are chosen at bind time from the listener the adapter was built with. An
 * OnPlanActionListener that is a ManagePlan gives edit and delete, any other non-null one gives
 * the radio pick, and an OnPlanSelectedListener gives the buy button. The two-argument constructor
 * sets neither listener, so every control is hidden. pickedPosition is the one piece of state
 * shared across rows: a pick updates it and the session prefs, then rebinds all rows so only that
 * radio stays checked.
 */
package core.ui.shared.plans.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.planmaster.activity.AddPlan;
import com.fenbevex.gohostel.planmaster.activity.ManagePlan;
import com.fenbevex.gohostel.subscription.extra.OnPlanSelectedListener;

import java.util.List;

/**
 * Plan rows. For ManagePlan each row has edit (AddPlan with "planData") and delete (confirmDelete);
 * for the plan-filter sheets a tap picks the plan and stores it as "plan_id"/"plan_name" in
 * "appSession"; built with an OnPlanSelectedListener each row has a buy button; else rows only show.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanHolder> {

    /**
     * confirmDelete has an empty default, so pick-mode listeners need not implement it. Only rows
     * built with a ManagePlan listener show the delete button that calls it.
     */
    public interface OnPlanActionListener {
        default void confirmDelete(String planId, String planName) {
        }
    }

    private final List<PlanItem> plans;
    private final Context context;
    private OnPlanActionListener actionListener;
    private OnPlanSelectedListener buyListener;
    /**
     * Adapter position of the checked radio, or -1 while none is picked. It is not restored from
     * "plan_id", so a new adapter starts with no row checked.
     */
    private int pickedPosition = -1;

    public PlanAdapter(List<PlanItem> plans, Context context, OnPlanActionListener listener) {
        this.plans = plans;
        this.context = context;
        this.actionListener = listener;
    }

    public PlanAdapter(List<PlanItem> plans, Context context) {
        this.plans = plans;
        this.context = context;
    }

    public PlanAdapter(Context context, List<PlanItem> plans, OnPlanSelectedListener listener) {
        this.plans = plans;
        this.context = context;
        this.buyListener = listener;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.item_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlanHolder holder, int position) {
        final PlanItem plan = plans.get(position);
        // The mode is derived on each bind from the listener's type. For example, a filter sheet
        // passing itself as the listener gives manage false and pick true.
        boolean manage = actionListener instanceof ManagePlan;
        boolean pick = actionListener != null && !manage;
        holder.name.setText(plan.getPlanName());
        holder.amount.setText("Rs. " + plan.getPlanAmount());
        holder.details.setText(plan.getPlanDuration() + " " + plan.getPlanDescription());
        holder.edit.setVisibility(manage ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(manage ? View.VISIBLE : View.GONE);
        holder.pick.setVisibility(pick ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind because holders are reused. Without it, a
        // recycled row could show another row's check.
        holder.pick.setChecked(position == pickedPosition);
        holder.buy.setVisibility(buyListener != null ? View.VISIBLE : View.GONE);
        // All three button listeners are attached in every mode. Buttons set to GONE receive no
        // clicks, so a listener that is null in this mode is never reached.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddPlan.class);
                intent.putExtra("planData", plan);
                context.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.confirmDelete(plan.getPlanId(), plan.getPlanName());
            }
        });
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyListener.onPlanSelected(plan.getPlanName(), plan.getPlanAmount(), plan.getPlanId(), plan.getPlanSource(),
                        plan.getPlanDuration(), plan.getPlanDescription(), plan.getAV());
            }
        });
        // Row and radio listeners are set only in pick mode. The listeners are private and
        // assigned only in the constructors, so the mode never changes for a given adapter's
        // holders.
        if (pick) {
            View.OnClickListener pickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place, not the position captured
                    // when this listener was created.
                    pickedPosition = holder.getAdapterPosition();
                    SharedPreferences.Editor editor = context.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit();
                    editor.putString("plan_id", plan.getPlanId());
                    editor.putString("plan_name", plan.getPlanName());
                    // apply queues the write to disk asynchronously; the in-memory values update
                    // at once.
                    editor.apply();
                    // Rebinds every row, since each bind compares its position with
                    // pickedPosition. The old radio unchecks and the new one checks.
                    notifyDataSetChanged();
                }
            };
            holder.itemView.setOnClickListener(pickListener);
            holder.pick.setOnClickListener(pickListener);
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Looks up the row's seven views once per inflated row.
     */
    static class PlanHolder extends RecyclerView.ViewHolder {
        RadioButton pick;
        TextView name, amount, details;
        ImageView edit, delete;
        Button buy;

        PlanHolder(View view) {
            super(view);
            pick = view.findViewById(R.id.rb_plan);
            name = view.findViewById(R.id.tv_planname);
            amount = view.findViewById(R.id.tv_planamount);
            details = view.findViewById(R.id.tv_plandetails);
            edit = view.findViewById(R.id.iv_planedit);
            delete = view.findViewById(R.id.iv_plandelete);
            buy = view.findViewById(R.id.btn_planbuy);
        }
    }
}
