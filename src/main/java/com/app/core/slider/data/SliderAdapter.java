/*
 * Binds slides to rows that show name, heading and an image loaded by Picasso, each with an on/off
 * switch and an edit button. The switch reports each user toggle to the SliderActionListener as
 * the slide's id with "1" or "0". The row's SliderItem is not changed here, so after a rebind the
 * switch follows whatever list the screen holds. Edit opens AAddSlider with the whole serialized
 * SliderItem.
 */
package com.app.core.slider.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.homeslider.activity.AAddSlider;
import com.squareup.picasso.Picasso;

import java.util.List;

/** AManageSlider's slides: image, name and heading, an on/off switch (the listener) and edit (AAddSlider). */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.Holder> {

    public interface SliderActionListener {
        void updateSliderStatus(String sliderId, String status);
    }

    private final Context context;
    private final List<SliderItem> sliders;
    private final SliderActionListener listener;

    public SliderAdapter(Context context, List<SliderItem> sliders, SliderActionListener listener) {
        this.context = context;
        this.sliders = sliders;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SliderItem slider = sliders.get(position);
        holder.name.setText(slider.getName());
        holder.heading.setText(slider.getHeading());
        // getImageUrl must not return null; an empty URL skips the Picasso load.
        if (!slider.getImageUrl().isEmpty()) {
            Picasso.with(context).load(slider.getImageUrl()).into(holder.image);
        }
        // Cleared before setChecked; otherwise binding a recycled row would call
        // updateSliderStatus for a toggle the user never made.
        holder.status.setOnCheckedChangeListener(null);
        // Only exactly "1" shows as on; any other status, including an empty one, shows as off.
        holder.status.setChecked(slider.getStatus().equals("1"));
        holder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends "0" for off, the same values SliderItem's status uses.
                listener.updateSliderStatus(slider.getId(), isChecked ? "1" : "0");
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is the whole serialized item, including heading1 and type, which the
                // row itself doesn't show.
                context.startActivity(new Intent(context, AAddSlider.class).putExtra("sliderdata", slider));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sliders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, heading;
        Switch status;
        Button edit;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_slider);
            name = itemView.findViewById(R.id.tv_name);
            heading = itemView.findViewById(R.id.tv_heading);
            status = itemView.findViewById(R.id.sw_status);
            edit = itemView.findViewById(R.id.btn_edit);
        }
    }
}
