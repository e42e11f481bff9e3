package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calroro.os14launcher.model.ThemeItem;
import com.system.launcher.ios14.R;

import java.util.List;

/**
 * The themes of a catalogue category: each theme's wallpaper and name. A tap (ActionClickListener6
 * kind 13) goes to listener when one is set, else opens the theme's detail screen.
 */
public final class ThemeClickHandler extends RecyclerAdapter {
    /** Hears a tapped theme instead of the detail screen. */
    public interface ThemeListener {
        void onThemeClicked(ThemeItem themeItem, int position);
    }

    public final Context context;
    public final List<ThemeItem> items;
    public Object listener;

    public ThemeClickHandler(Context context, List<ThemeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_entry, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ThemeItem themeItem = items.get(position);
        ImageView image = holder.itemView.findViewById(R.id.iv_store_image);
        ((TextView) holder.itemView.findViewById(R.id.tv_store_name)).setText(themeItem.name);
        Glide.with(image).load(themeItem.wallpaperUrl).centerCrop().into(image);
        holder.itemView.setOnClickListener(new ActionClickListener6(this, themeItem, position, (byte) 13));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
