/*
 * Binds a list of MemberReportItem to RecyclerView rows inflated from item_member_report, filling
 * four text views with name, contact, plan and expiry date; email and join date are not shown in
 * this list. The caller's list is held by reference, so changes to it appear on screen only after
 * the caller notifies the adapter. Holder finds its four views once per inflated row, so each bind
 * only sets text.
 */
package app.hostel.module.excel.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** Rows of the member report, under the columns of the screen's header. */
public class MemberReportAdapter extends RecyclerView.Adapter<MemberReportAdapter.Holder> {

    private final Context context;
    /**
     * The caller's list is stored as is, not copied, and its size is the row count.
     */
    private final List<MemberReportItem> members;

    public MemberReportAdapter(Context context, List<MemberReportItem> members) {
        this.context = context;
        this.members = members;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself, while the
        // parent's layout params still apply.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_member_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position comes from RecyclerView and is always below getItemCount, so get cannot go
        // out of range unless the list shrinks without a notify.
        MemberReportItem member = members.get(position);
        holder.name.setText(member.getName());
        holder.contact.setText(member.getContact());
        holder.plan.setText(member.getPlan());
        holder.expiry.setText(member.getExpiryDate());
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Caches the row's text views so that recycled rows skip the findViewById lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView contact;
        final TextView plan;
        final TextView expiry;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            contact = view.findViewById(R.id.tv_contact);
            plan = view.findViewById(R.id.tv_plan);
            expiry = view.findViewById(R.id.tv_expiry);
        }
    }
}
