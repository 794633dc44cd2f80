/*
 * Binds ThemeItem previews and keeps one selected position across rebinds. A tap goes through
 * ThemeClickListener, which reads the holder's current position and stores it. It then redraws
 * every row so only that one is light grey, scrolls the RecyclerView given to the constructor to
 * it, and reports the theme's id and name. That RecyclerView should be the one showing this
 * adapter, since the scroll targets it directly.
 */
package app.core.main.home.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import java.util.List;

/** The theme previews of the dashboard's theme dialog; a tap marks the theme and reports it. */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    /** Told which theme the user tapped. */
    public interface OnThemeSelectedListener {
        void onThemeSelected(String themeId, String themeName);
    }

    private final Context context;
    private final List<ThemeItem> themes;
    private final OnThemeSelectedListener listener;
    private final RecyclerView recyclerView;
    /**
     * -1 leaves every preview transparent until the first tap.
     */
    private int selected = -1;

    public ThemeAdapter(Context context, List<ThemeItem> themes, OnThemeSelectedListener listener, RecyclerView recyclerView) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        ThemeItem theme = themes.get(position);
        holder.image.setImageResource(theme.getImage());
        holder.name.setText(theme.getName());
        // The background is reset on every bind, so a recycled view never keeps another row's
        // grey.
        holder.itemView.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
        // The listener keeps the holder, not a position, so it always resolves the row the view
        // shows now.
        holder.itemView.setOnClickListener(new ThemeClickListener(holder));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /** Marks the tapped theme, brings it into view and reports it. */
    class ThemeClickListener implements View.OnClickListener {
        private final ThemeHolder holder;

        ThemeClickListener(ThemeHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the holder at click time, so it reflects any inserts or
            // removals since the bind.
            int position = holder.getAdapterPosition();
            selected = position;
            // A full refresh repaints the old and the new selection together.
            notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(position);
            ThemeItem theme = themes.get(position);
            listener.onThemeSelected(theme.getId(), theme.getName());
        }
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ThemeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_theme);
            name = itemView.findViewById(R.id.tv_theme);
        }
    }
}
