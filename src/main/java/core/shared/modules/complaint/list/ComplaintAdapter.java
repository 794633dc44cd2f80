/*
 * Shows each Complaint in an item_complaint row and opens VComplain for a tapped one. The whole
 * Complaint is passed as the Serializable extra "CData", so its id, text, Base64 image and status
 * all travel with the intent.
 */
package core.shared.modules.complaint.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.complaint.activity.VComplain;

import java.util.List;

/** MComplain's rows: number, text and status of each complaint; a tap opens it in VComplain. */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.Holder> {

    private final Context context;
    private final List<Complaint> complaints;

    public ComplaintAdapter(Context context, List<Complaint> complaints) {
        this.context = context;
        this.complaints = complaints;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_complaint, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Complaint complaint = complaints.get(position);
        // Shows the c_id, not the id, so a c_id of "12" reads "Complain #12".
        holder.number.setText("Complain #" + complaint.getCId());
        holder.text.setText(complaint.getComplain());
        holder.status.setText(complaint.getStatus());
        // Set on every bind so that a recycled row opens the complaint now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because Complaint implements Serializable, it can be put into the intent whole,
                // including its Base64 image string.
                context.startActivity(new Intent(context, VComplain.class).putExtra("CData", complaint));
            }
        });
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView number, text, status;

        Holder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_cno);
            text = itemView.findViewById(R.id.tv_complain);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
