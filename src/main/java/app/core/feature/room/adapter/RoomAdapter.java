/*
 * Binds a list of Room in one of two modes set by the constructor: a pick grid when listener is
 * set, or a manage list when actionListener is set. onCreateViewHolder tests actionListener and
 * onBindViewHolder tests listener, and they agree because each constructor sets only one of them.
 * The grid labels each room by prefix and number and colours it through roomColor, from its active
 * flag and bed statuses, and a tap hands the Room to the listener. The manage list shows the room
 * type and bed numbers and wires four buttons through bindAction. bindAction reports the room, an
 * action string and the holder's current position.
 */
package app.core.feature.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.room.adapter.Room;

import java.util.List;

import app.modules.core.beds.items.Bed;

/**
 * Rooms either as a grid of room numbers to pick from (Listener; green with a free bed, red when
 * full, grey on maintenance) or as rows with their type, beds and the actions "edit", "add" (beds),
 * "maint" / "makeused" and "delete" (FloorSelectListener).
 */
public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.Holder> {

    public interface Listener {
        void onRoomClick(Room item);
    }

    public interface FloorSelectListener {
        void onFloorSelected(String floorId, String floorName);

        void onRoomAction(Room room, String action, int pos);
    }

    private final Context context;
    private final List<Room> rooms;
    private Listener listener;
    private FloorSelectListener actionListener;

    public RoomAdapter(Context context, List<Room> rooms, Listener listener) {
        this.context = context;
        this.rooms = rooms;
        this.listener = listener;
    }

    public RoomAdapter(Context context, List<Room> rooms, FloorSelectListener actionListener) {
        this.context = context;
        this.rooms = rooms;
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Manage rows need item_room's extra views; pick cells use item_chip, where only name is
        // used.
        int layout = actionListener != null ? R.layout.item_room : R.layout.item_chip;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Room room = rooms.get(position);
        if (listener != null) {
            // An empty prefix shows only the number: prefix "" with number "12" gives "12", and
            // prefix "A" with number "12" gives "A-12".
            holder.name.setText(room.getPrefix().equals("") ? room.getRoomNo() : room.getPrefix() + "-" + room.getRoomNo());
            holder.name.setBackgroundColor(ContextCompat.getColor(context, roomColor(room)));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRoomClick(room);
                }
            });
            return;
        }
        // Same rule as the grid with a "Room " label, for example "Room A-12".
        holder.roomNo.setText(room.getPrefix().equals("") ? "Room " + room.getRoomNo() : "Room " + room.getPrefix() + "-" + room.getRoomNo());
        holder.roomType.setText(room.getRoomTypeName());
        // Lists bed numbers in the room's order, for example "Beds: 1 2 3"; a room without beds
        // shows just "Beds:".
        StringBuilder beds = new StringBuilder("Beds:");
        for (Bed bed : room.getBeds()) {
            beds.append(" ").append(bed.getBedNo());
        }
        holder.beds.setText(beds.toString());
        // Only active "1" counts as usable; any other value is treated as under maintenance, so
        // the button offers to make the room usable.
        final boolean usable = room.getActive().equals("1");
        holder.maint.setText(usable ? "Maintenance" : "Make usable");
        bindAction(holder, holder.edit, room, "edit");
        bindAction(holder, holder.addBed, room, "add");
        // The label and the reported action come from the same flag, so they always agree.
        bindAction(holder, holder.maint, room, usable ? "maint" : "makeused");
        bindAction(holder, holder.delete, room, "delete");
    }

    /**
     * The position is read at click time, not bind time, so the caller gets the row's current
     * index even after earlier rows were removed.
     */
    private void bindAction(final Holder holder, Button button, final Room room, final String action) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRoomAction(room, action, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Precedence: an inactive room is grey whatever its beds, then any free bed makes it green,
     * otherwise it is red.
     */
    private int roomColor(Room room) {
        if (!room.getActive().equals("1")) {
            return R.color.Gray;
        }
        // The first bed with status "0" decides the result. For example, statuses 1, 0, 1 give
        // green and statuses 1, 1 give red.
        for (Bed bed : room.getBeds()) {
            if (bed.getStatus().equals("0")) {
                return R.color.Green;
            }
        }
        // A room with no beds counts as free and shows green, not red.
        return room.getBeds().isEmpty() ? R.color.Green : R.color.Red;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, roomNo, roomType, beds;
        Button edit, addBed, maint, delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            roomNo = itemView.findViewById(R.id.tv_roomno);
            roomType = itemView.findViewById(R.id.tv_rtype);
            beds = itemView.findViewById(R.id.tv_beds);
            edit = itemView.findViewById(R.id.btn_edit);
            addBed = itemView.findViewById(R.id.btn_addbed);
            maint = itemView.findViewById(R.id.btn_maint);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
