/*
 * Binds each ComplainItem to an item_complain_reply row and decodes the item's Base64 image into a
 * bitmap during the bind. The list is the caller's own and is read by position.
 */
package core.shared.modules.complaint.detail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** VComplain's thread: who wrote each message, its text, date and Base64 image (hidden without one). */
public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.Holder> {

    private final Context context;
    private final List<ComplainItem> items;

    public ComplainAdapter(Context context, List<ComplainItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_complain_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ComplainItem item = items.get(position);
        holder.from.setText(item.getFrom());
        holder.text.setText(item.getComplain());
        holder.date.setText(item.getDate());
        // The image is hidden first on every bind, so a recycled row never keeps the previous
        // message's picture. It becomes visible again only after a decode completes.
        holder.image.setVisibility(View.GONE);
        // getImage returns "" when the message has no image, so those rows skip the decode and
        // stay without a picture.
        if (!item.getImage().equals("")) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input. That case is
                // caught below and the image stays hidden.
                byte[] img = Base64.decode(item.getImage(), Base64.DEFAULT);
                holder.image.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
                holder.image.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                // Clears any bitmap left over from an earlier bind. Visibility is already GONE
                // from the step above.
                holder.image.setImageBitmap(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView from, text, date;
        ImageView image;

        Holder(View itemView) {
            super(itemView);
            from = itemView.findViewById(R.id.tv_from);
            text = itemView.findViewById(R.id.tv_complain);
            date = itemView.findViewById(R.id.tv_date);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
