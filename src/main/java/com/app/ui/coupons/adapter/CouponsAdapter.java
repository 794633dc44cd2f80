/*
 * Binds coupons to rows showing name, code, both descriptions, and expiry with status, plus an
 * Apply link that appears only for active coupons. Applying passes five of the coupon's strings to
 * OnItemClickListener and does nothing else, and the list is never changed here.
 */
package com.app.ui.coupons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** Coupon rows; an active coupon's Apply hands it to the screen. */
public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponHolder> {

    /** The screen, told the picked coupon: name, code, type, value and cap. */
    public interface OnItemClickListener {
        void onItemClick(String coupon, String ccValue, String type, String cAmt, String maxVal);
    }

    private final Context context;
    private final List<Coupon> coupons;
    private final OnItemClickListener listener;

    public CouponsAdapter(Context context, List<Coupon> coupons, OnItemClickListener listener) {
        this.context = context;
        this.coupons = coupons;
        this.listener = listener;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        final Coupon coupon = coupons.get(position);
        holder.name.setText(coupon.getName());
        holder.code.setText(coupon.getCode());
        // The short and long descriptions share one view, split by a newline.
        holder.description.setText(coupon.getShortDesc() + "\n" + coupon.getLongDesc());
        // Example: expDate "X" with status "Active" reads "Valid till X (Active)".
        holder.expiry.setText("Valid till " + coupon.getExpDate() + " (" + coupon.getStatus() + ")");
        // The match is case-sensitive, so "active" or any other status sets Apply to GONE, and a
        // gone view takes no taps.
        holder.apply.setVisibility(coupon.getStatus().equals("Active") ? View.VISIBLE : View.GONE);
        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument order matters: name, code, type, value and maxVal map to the listener's
                // coupon, ccValue, type, cAmt and maxVal.
                listener.onItemClick(coupon.getName(), coupon.getCode(), coupon.getType(), coupon.getValue(), coupon.getMaxVal());
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        TextView name, code, description, expiry, apply;

        CouponHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_cname);
            code = view.findViewById(R.id.tv_ccode);
            description = view.findViewById(R.id.tv_cdesc);
            expiry = view.findViewById(R.id.tv_cexp);
            apply = view.findViewById(R.id.tv_capply);
        }
    }
}
