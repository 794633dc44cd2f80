package com.fenbevex.gohostel.roomtype.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.fenbevex.gohostel.room.adapter.Room;
import com.fenbevex.gohostel.roomtype.activity.AddRoomType;

import java.util.List;

import app.modules.core.rooms.items.RoomTypeEditAdapter;

/**
 * Room types either as rows with edit (opens AddRoomType with "rtData") and delete
 * (RoomTypeAdapterListener), as a strip of names to pick one from (Listener), or as the strip of
 * ManageRoom's edit sheet, where the room's own type is marked and a tap asks to change it.
 */
public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.Holder> {

    public interface RoomTypeAdapterListener {
        default void onRoomTypeSelected(String id, String name) {
        }

        default void onItemAction(Room room, String act, int pos) {
        }

        default void showDeleteConfirm(String delId, String name) {
        }
    }

    public interface Listener {
        void onRoomTypeSelected(String id, String name);
    }

    private final Context context;
    private final List<RoomType> roomTypes;
    private RoomTypeAdapterListener manageListener;
    private Listener listener;
    private RoomTypeEditAdapter.RoomTypeActionListener changeListener;
    private Room room;
    private int roomPosition;
    private int selected = -1;

    public RoomTypeAdapter(Context context, List<RoomType> roomTypes, RoomTypeAdapterListener manageListener) {
        this.context = context;
        this.roomTypes = roomTypes;
        this.manageListener = manageListener;
    }

    public RoomTypeAdapter(Context context, List<RoomType> roomTypes, Listener listener) {
        this.context = context;
        this.roomTypes = roomTypes;
        this.listener = listener;
    }

    public RoomTypeAdapter(Context context, List<RoomType> roomTypes,
                           RoomTypeEditAdapter.RoomTypeActionListener changeListener, Room room, int roomPosition) {
        this.context = context;
        this.roomTypes = roomTypes;
        this.changeListener = changeListener;
        this.room = room;
        this.roomPosition = roomPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = manageListener != null ? R.layout.item_roomtype : R.layout.item_chip;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final RoomType roomType = roomTypes.get(position);
        holder.name.setText(roomType.getLabel());
        if (manageListener != null) {
            holder.type.setText(roomType.getType().equals("") ? "Room Type" : roomType.getType());
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AddRoomType.class).putExtra("rtData", roomType));
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manageListener.showDeleteConfirm(roomType.getId(), roomType.getName());
                }
            });
            return;
        }
        boolean marked = room != null ? roomType.getId().equals(room.getRoomTypeId()) : position == selected;
        holder.name.setBackgroundColor(marked ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onRoomTypeChanged(room, roomType.getId(), roomPosition);
                } else {
                    selected = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onRoomTypeSelected(roomType.getId(), roomType.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roomTypes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, type;
        Button edit, delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            type = itemView.findViewById(R.id.tv_type);
            edit = itemView.findViewById(R.id.btn_edit);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
