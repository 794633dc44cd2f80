/*
 * Shows a list of Floor values in one of two modes, fixed by which constructor ran. Only one of
 * listener and actionListener is set, and every later method branches on whether actionListener is
 * non-null. In pick mode a tap stores the tapped row's position, redraws all rows so only that one
 * is highlighted, and then reports the floor's id and name. In manage mode each row's two buttons
 * report the bound Floor with a fixed action string. The list is kept by reference, so changes the
 * caller makes show up only after a notify call.
 */
package app.core.feature.floor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/**
 * Floors either as a strip of names to pick one from (Listener) or as rows with rename and delete
 * buttons (ActionListener, actions "rename" and "delete").
 */
public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.Holder> {

    public interface Listener {
        void onFloorSelected(String floorId, String floorName);
    }

    public interface ActionListener {
        void onFloorAction(Floor floor, String action);
    }

    private final Context context;
    private final List<Floor> floors;
    private Listener listener;
    private ActionListener actionListener;
    /**
     * Adapter position of the highlighted floor in pick mode; -1 matches no row, so nothing is
     * highlighted before the first tap.
     */
    private int selected = -1;

    public FloorAdapter(Context context, List<Floor> floors, Listener listener) {
        this.context = context;
        this.floors = floors;
        this.listener = listener;
    }

    public FloorAdapter(Context context, List<Floor> floors, ActionListener actionListener) {
        this.context = context;
        this.floors = floors;
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout follows the mode, so Holder's edit and delete fields are only used when
        // item_floor was inflated.
        int layout = actionListener != null ? R.layout.item_floor : R.layout.item_chip;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Floor floor = floors.get(position);
        holder.name.setText(floor.getName());
        // Manage mode: both closures capture this row's Floor, so a rebind replaces them with
        // listeners for the new item.
        if (actionListener != null) {
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onFloorAction(floor, "rename");
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onFloorAction(floor, "delete");
                }
            });
            // Returns early so manage rows never get the highlight or the pick listener below.
            return;
        }
        // The colour is set on every bind because a recycled view keeps the background of the row
        // it showed before.
        holder.name.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at click time, not the bound one, which
                // may be stale after items move.
                selected = holder.getAdapterPosition();
                // A full refresh rebinds the previously highlighted row as well, so it loses its
                // colour. For example, tapping row 2 after row 0 repaints both.
                notifyDataSetChanged();
                listener.onFloorSelected(floor.getId(), floor.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        Button edit, delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            edit = itemView.findViewById(R.id.btn_edit);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
