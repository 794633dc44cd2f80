/*
 * Lists a room's beds in item_bed_edit rows. Each row has three buttons that send the bed's id,
 * the room id, the bed number, an action string and the row's current position to the listener.
 * The bed list is taken from the Room at construction and held by reference, so later changes to
 * it show only after the adapter is notified. Of the constructor's arguments, only context,
 * roomId, listener and room are kept.
 */
package app.modules.core.rooms.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.room.adapter.Room;

import java.util.List;

import app.core.feature.room.adapter.BedAdapter;
import app.modules.core.beds.items.Bed;

/**
 * The beds of the room being edited in ManageRoom's edit sheet, each with the actions "maint",
 * "makeuse" and "delete". Its listener also hears the room-type change made in the same sheet.
 */
public class RoomTypeEditAdapter extends RecyclerView.Adapter<RoomTypeEditAdapter.Holder> {

    /**
     * Extends BedAdapter's listener, so bed actions and the room-type change arrive through one
     * interface.
     */
    public interface RoomTypeActionListener extends BedAdapter.BedActionListener {
        void onRoomTypeChanged(Room room, String roomTypeId, int position);
    }

    private final Context context;
    private final String roomId;
    private final RoomTypeActionListener listener;
    private final List<Bed> beds;

    public RoomTypeEditAdapter(Context context, String roomId, RoomTypeActionListener listener, String mode,
                               String floorName, String roomNo, Room room, RecyclerView recyclerView, int position) {
        this.context = context;
        this.roomId = roomId;
        this.listener = listener;
        // The room must be non-null and getBeds must return a list, since getItemCount calls size
        // on it.
        this.beds = room.getBeds();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_bed_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Bed bed = beds.get(position);
        holder.bedNo.setText("Bed " + bed.getBedNo());
        // One helper wires all three buttons, which differ only in the action string they send.
        bindAction(holder, holder.maint, bed, "maint");
        bindAction(holder, holder.use, bed, "makeuse");
        bindAction(holder, holder.delete, bed, "delete");
    }

    private void bindAction(final Holder holder, Button button, final Bed bed, final String action) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not at bind time, so it follows row
                // moves. It can be RecyclerView.NO_POSITION (-1) while the row is being removed,
                // and that value is passed on unchanged.
                listener.onBedAction(bed.getId(), roomId, bed.getBedNo(), action, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beds.size();
    }

    /**
     * Caches the bed label and the three action buttons once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView bedNo;
        Button maint, use, delete;

        Holder(View itemView) {
            super(itemView);
            bedNo = itemView.findViewById(R.id.tv_bedno);
            maint = itemView.findViewById(R.id.btn_maint);
            use = itemView.findViewById(R.id.btn_use);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
