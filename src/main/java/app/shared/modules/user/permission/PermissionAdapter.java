/*
 * Binds PermissionRow objects to a title and a fixed strip of twelve check boxes, showing only as
 * many boxes as the row has permissions. Each tick is written straight back to its row through
 * setAllowed, which also saves to preferences, so the grid keeps no state of its own.
 */
package app.shared.modules.user.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** AddUser's permission grid: one row per section, one check box per permission. */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {
    private final List<PermissionRow> rows;

    /** rows is null when view_permission.php listed nothing; the grid is then empty. */
    public PermissionAdapter(List<PermissionRow> rows) {
        this.rows = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PermissionRow row = rows.get(position);
        holder.title.setText(row.getTitle());
        // The row layout must hold at least twelve CheckBox children in ll_perms. Boxes past the
        // row's count are hidden rather than removed, so any row can reuse any holder.
        for (int i = 0; i < 12; i++) {
            CheckBox box = (CheckBox) holder.boxes.getChildAt(i);
            // Cleared first, so setChecked on a recycled box can't call setAllowed on the row it
            // showed before and overwrite that row's saved flag.
            box.setOnCheckedChangeListener(null);
            if (i >= row.getCount()) {
                box.setVisibility(View.GONE);
                continue;
            }
            // Copied into a final local because the anonymous listener can't capture the changing
            // loop variable.
            final int index = i;
            box.setVisibility(View.VISIBLE);
            box.setText(row.getName(i));
            box.setChecked(row.isAllowed(i));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    row.setAllowed(index, isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With null rows the count is zero, so onBindViewHolder is never reached.
        return rows == null ? 0 : rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout boxes;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_permTitle);
            boxes = itemView.findViewById(R.id.ll_perms);
        }
    }
}
