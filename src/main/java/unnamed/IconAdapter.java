/*
 * Backs the icon picker's grid with two lists: the item list given at construction, and a filtered
 * list that the RecyclerView displays. filter refills the second list, and getItemCount and
 * onBindViewHolder read it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The icon picker's grid: the icons whose name contains the search text; a tap picks one. */
public final class IconAdapter extends RecyclerView.Adapter<IconPickerHolder> {
    public final Context context;
    public final List all;
    public final ArrayList shown;
    public final IconSelectedCallback callback;

    public IconAdapter(Context context, List items, IconSelectedCallback callback) {
        this.context = context;
        this.all = items;
        // Starts as a copy of every item, so the grid shows all icons before filter is first
        // called.
        this.shown = new ArrayList(items);
        this.callback = callback;
    }

    /** Keeps the icons whose name contains query (any case); an empty query shows them all. */
    public void filter(String query) {
        // A null query counts as empty. Trimming and lower-casing mean "  Cam " matches an item
        // named "Camera".
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        this.shown.clear();
        for (Object entry : this.all) {
            IconPickerItem item = (IconPickerItem) entry;
            // Items with a null name survive only an empty query.
            if (needle.isEmpty() || (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(needle))) {
                this.shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public IconPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconPickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(IconPickerHolder holder, int position) {
        IconPickerItem item = (IconPickerItem) this.shown.get(position);
        int res = item.drawableRes();
        if (res != 0) {
            holder.icon.setImageResource(res);
        } else {
            // Clearing the image matters because holders are recycled: without it, an item with no
            // drawable would keep the previous item's icon.
            holder.icon.setImageDrawable(null);
        }
        holder.nameLabel.setText(item.name);
        holder.itemView.setOnClickListener(view -> this.callback.onPicked(item));
    }

    @Override
    public int getItemCount() {
        return this.shown.size();
    }
}
