package com.fenbevex.gohostel.smstemplate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.smstemplate.activity.AddSMSTemp;

import java.util.List;

/** ManageSMSTemplate's rows: edit opens AddSMSTemp with "smsTempData", delete asks the listener. */
public class SmsTemplateAdapter extends RecyclerView.Adapter<SmsTemplateAdapter.Holder> {

    public interface SmsTemplateAdapterListener {
        void showDeleteConfirm(String delId, String textName);
    }

    private final Context context;
    private final List<SmsTemplate> templates;
    private final SmsTemplateAdapterListener listener;

    public SmsTemplateAdapter(Context context, List<SmsTemplate> templates, SmsTemplateAdapterListener listener) {
        this.context = context;
        this.templates = templates;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_smstemplate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SmsTemplate template = templates.get(position);
        holder.header.setText(template.getHeader());
        holder.content.setText(template.getContent());
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AddSMSTemp.class).putExtra("smsTempData", template));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showDeleteConfirm(template.getId(), template.getHeader());
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView header, content;
        Button edit, delete;

        Holder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_header);
            content = itemView.findViewById(R.id.tv_content);
            edit = itemView.findViewById(R.id.btn_edit);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
