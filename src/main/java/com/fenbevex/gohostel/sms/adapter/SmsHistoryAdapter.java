package com.fenbevex.gohostel.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** Sent messages, read-only: to whom (name, mobile), the text and when. */
public class SmsHistoryAdapter extends RecyclerView.Adapter<SmsHistoryAdapter.Holder> {

    private final Context context;
    private final List<? extends SmsHistoryItem> items;

    public SmsHistoryAdapter(Context context, List<? extends SmsHistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sms_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SmsHistoryItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.mobile.setText(item.getMobile());
        holder.message.setText(item.getMessage());
        holder.date.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, mobile, message, date;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            mobile = itemView.findViewById(R.id.tv_mobile);
            message = itemView.findViewById(R.id.tv_message);
            date = itemView.findViewById(R.id.tv_date);
        }
    }
}
