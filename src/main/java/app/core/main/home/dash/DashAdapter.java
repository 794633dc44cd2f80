/*
 * Binds DashItem tiles to a count view and a title view, and gives each tile a DashClickListener
 * holding its item and bind position. On a tap the item's type string picks the destination: three
 * fixed types map to their own activities, and any other type is treated as a member category. For
 * a member category the tile's position is written with commit to "appSession" before
 * MemberManagment starts, so the value is stored before the next screen is launched.
 */
package app.core.main.home.dash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.collection.activity.CGraph;
import com.fenbevex.gohostel.dueAmt.activity.ManageDueAmt;
import com.fenbevex.gohostel.enquiry.activity.ManageEnquiry;
import com.fenbevex.gohostel.member.activity.MemberManagment;

import java.util.List;

/**
 * The dashboard's count tiles. A member tile opens MemberManagment on its category (the "type"
 * extra, its place kept as "position" in "appSession"); collection, due amount and follow-up tiles
 * open their own screens.
 */
public class DashAdapter extends RecyclerView.Adapter<DashAdapter.DashHolder> {

    private final Context context;
    private final List<DashItem> items;

    public DashAdapter(Context context, List<DashItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DashHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DashHolder(LayoutInflater.from(context).inflate(R.layout.item_dash, parent, false));
    }

    @Override
    public void onBindViewHolder(DashHolder holder, int position) {
        DashItem item = items.get(position);
        // The count is shown exactly as the server text, with no number formatting.
        holder.count.setText(item.getCount());
        holder.title.setText(item.getTitle());
        // A new listener per bind captures the position at bind time; it is not updated if items
        // move without a rebind.
        holder.itemView.setOnClickListener(new DashClickListener(item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Opens the screen behind a tile. */
    class DashClickListener implements View.OnClickListener {
        private final DashItem item;
        private final int position;

        DashClickListener(DashItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // Types are compared exactly and case-sensitively; anything other than these three
            // falls to the member branch.
            if (item.getType().equals("collection")) {
                intent = new Intent(context, CGraph.class);
            } else if (item.getType().equals("due")) {
                intent = new Intent(context, ManageDueAmt.class);
            } else if (item.getType().equals("followup")) {
                intent = new Intent(context, ManageEnquiry.class);
                // The follow-up tile always opens the enquiry list with type "today".
                intent.putExtra("type", "today");
            } else {
                SharedPreferences.Editor editor = context.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit();
                editor.putString("position", String.valueOf(position));
                // commit writes synchronously, unlike apply, so the position is saved before
                // startActivity runs.
                editor.commit();
                intent = new Intent(context, MemberManagment.class);
                intent.putExtra("type", item.getType());
            }
            // Every branch assigns intent, so each tap starts exactly one screen.
            context.startActivity(intent);
        }
    }

    static class DashHolder extends RecyclerView.ViewHolder {
        final TextView count;
        final TextView title;

        DashHolder(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.tv_dash_count);
            title = itemView.findViewById(R.id.tv_dash_title);
        }
    }
}
