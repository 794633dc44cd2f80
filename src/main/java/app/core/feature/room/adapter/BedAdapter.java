/*
 * Serves two lists through one adapter, chosen by constructor: a JSONArray of floors or a List of
 * Bed for one room. Every method checks whether floors is null, and a null floors field is what
 * marks bed mode. In floor mode a tap stores the selected position, redraws all chips and reports
 * the floor id and name to a RoomAdapter.FloorSelectListener. In bed mode each chip's colour and
 * tap action are fixed at bind time from the bed's status, and a tap passes on the room details
 * given to the constructor together with the bed.
 */
package app.core.feature.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.room.adapter.Room;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.modules.core.beds.items.Bed;

/**
 * Cells of one name each: either the floor strip of ManageRoom built from floor.php's answer
 * (a tap picks the floor), or the beds of one room (green free, red occupied, grey maintenance).
 * A tap on a free bed answers onBedClick with the mode as action ("allot", "book"), on an occupied
 * bed with "showMem"; beds on maintenance do nothing.
 */
public class BedAdapter extends RecyclerView.Adapter<BedAdapter.Holder> {

    public interface Listener {
        void onBedClick(String bedId, String roomNo, String prefix, String bedNo, String action, String roomTypeId);

        void onBedSelected(Room item, String bedNo, int position);
    }

    public interface BedActionListener {
        void onBedAction(String id, String rmnId, String name, String action, int pos);
    }

    private final Context context;
    private JSONArray floors;
    private RoomAdapter.FloorSelectListener floorListener;
    private List<Bed> beds;
    private Listener listener;
    /**
     * Room details from the bed-mode constructor, passed unchanged with every bed tap; mode is the
     * action reported for a free bed.
     */
    private String mode, prefix, roomNo, roomTypeId;
    /**
     * Highlighted floor position in floor mode; -1 highlights nothing.
     */
    private int selected = -1;

    /**
     * Floor-mode constructor: beds stays null, and a non-null floors switches every method to
     * floor mode.
     */
    public BedAdapter(Context context, JSONArray floors, RoomAdapter.FloorSelectListener floorListener,
                      BedActionListener bedActionListener) {
        this.context = context;
        this.floors = floors;
        this.floorListener = floorListener;
    }

    /**
     * Bed-mode constructor: floors stays null, so every method falls through to the beds list.
     */
    public BedAdapter(Context context, List<Bed> beds, Listener listener, String mode, String prefix,
                      String roomNo, String roomTypeId) {
        this.context = context;
        this.beds = beds;
        this.listener = listener;
        this.mode = mode;
        this.prefix = prefix;
        this.roomNo = roomNo;
        this.roomTypeId = roomTypeId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        if (floors != null) {
            JSONObject floor = floors.optJSONObject(position);
            // optString yields "" for a missing key, so such a floor shows a blank chip and
            // reports an empty id or name.
            final String floorId = floor.optString("gh_floor_id");
            final String floorName = floor.optString("gh_floor_name");
            holder.name.setText(floorName);
            // The background is reset on each bind so recycled chips do not keep another row's
            // highlight.
            holder.name.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, and the full refresh
                    // below repaints both the old and the new selection.
                    selected = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    floorListener.onFloorSelected(floorId, floorName);
                }
            });
            // Floor chips skip the bed colouring and actions below.
            return;
        }
        final Bed bed = beds.get(position);
        holder.name.setText(bed.getBedNo());
        final String action;
        int color;
        // Status "0" is a free bed: the tap reports the constructor's mode, for example "book"
        // when the adapter was built with that mode.
        if (bed.getStatus().equals("0")) {
            action = mode;
            color = R.color.Green;
        } else if (bed.getStatus().equals("1")) {
            action = "showMem";
            color = R.color.Red;
        } else {
            action = null;
            color = R.color.Gray;
        }
        holder.name.setBackgroundColor(ContextCompat.getColor(context, color));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null action makes the tap do nothing, so beds on maintenance cannot be opened.
                if (action != null) {
                    listener.onBedClick(bed.getId(), roomNo, prefix, bed.getBedNo(), action, roomTypeId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts whichever source the constructor set.
        return floors != null ? floors.length() : beds.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
