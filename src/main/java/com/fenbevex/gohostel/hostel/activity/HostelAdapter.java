package com.fenbevex.gohostel.hostel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

import app.data.remote.model.entity.Hostel;

/** ManageHostel's rows: name and city; a tap selects the hostel, Edit opens it in AddHostel. */
class HostelAdapter extends RecyclerView.Adapter<HostelAdapter.ViewHolder> {
    private final List<Hostel> hostels;
    private final ManageHostel activity;

    HostelAdapter(List<Hostel> hostels, ManageHostel activity) {
        this.hostels = hostels;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Hostel hostel = hostels.get(position);
        holder.name.setText(hostel.getOrgName());
        holder.address.setText(hostel.getCity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onHostelChosen(hostel);
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onEditHostel(hostel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hostels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, address;
        final Button edit;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_hostelName);
            address = itemView.findViewById(R.id.tv_hostelAddress);
            edit = itemView.findViewById(R.id.btn_edit);
        }
    }
}
