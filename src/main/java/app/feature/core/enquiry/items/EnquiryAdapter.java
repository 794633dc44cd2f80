/*
 * Binds each Enquiry to five text views and two buttons of item_enquiry. Edit starts AddEnquiry
 * straight from the adapter's context with the whole Enquiry as an extra. Delete does no work
 * itself and passes the enquiry number and id to OnEnquiryActionListener. The adapter keeps no
 * state beyond the list reference, so removing a row after a delete is left to the caller,
 * followed by a notify call.
 */
package app.feature.core.enquiry.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.enquiry.activity.AddEnquiry;

import java.util.List;

/** ManageEnquiry's rows: edit opens AddEnquiry with "enquiryData", delete asks the listener. */
public class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.Holder> {

    public interface OnEnquiryActionListener {
        void onDeleteClicked(String enquiryNo, String enquiryId);
    }

    private final Context context;
    private final List<Enquiry> enquiries;
    private final OnEnquiryActionListener listener;

    public EnquiryAdapter(Context context, List<Enquiry> enquiries, OnEnquiryActionListener listener) {
        this.context = context;
        this.enquiries = enquiries;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_enquiry, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Enquiry enquiry = enquiries.get(position);
        holder.name.setText(enquiry.getName());
        // Labels are built here, for example enquiry number "7" shows as "Enquiry No: 7".
        holder.number.setText("Enquiry No: " + enquiry.getEnquiryNo());
        holder.phone.setText(enquiry.getPhone());
        // Both dates share one view, separated by two spaces.
        holder.dates.setText("Enquiry: " + enquiry.getEnquiryDate() + "  Follow up: " + enquiry.getFollowUpDate());
        holder.description.setText(enquiry.getDescription());
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is serialized into the Intent, so AddEnquiry gets a copy and its edits
                // do not change this object.
                context.startActivity(new Intent(context, AddEnquiry.class).putExtra("enquiryData", enquiry));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the number and the id are passed; confirming and removing the enquiry are
                // left to the listener.
                listener.onDeleteClicked(enquiry.getEnquiryNo(), enquiry.getEnquiryId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return enquiries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, number, phone, dates, description;
        Button edit, delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            number = itemView.findViewById(R.id.tv_eno);
            phone = itemView.findViewById(R.id.tv_mobile);
            dates = itemView.findViewById(R.id.tv_date);
            description = itemView.findViewById(R.id.tv_desc);
            edit = itemView.findViewById(R.id.btn_edit);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
