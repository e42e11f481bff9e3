/*
 * Binds each catalogue entry to a card that shows its name, its picture loaded by Glide, and an
 * action label. Whether the entry counts as installed is worked out from the package manager when
 * the card is bound. That result goes with the entry to the card's click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calroro.os14launcher.model.LauncherItem;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * The grid of a store catalogue (ThemeFragment2): each entry's picture and name; a tap opens the
 * app when it is installed and offers to install it otherwise. The entry with highlightedId is
 * marked.
 */
public class ThemeDownloadListener extends RecyclerView.Adapter<ThemeDownloadListener.Holder> {
    public BaseActivity activity;
    public Context context;
    /**
     * A raw list: onBindViewHolder casts each element to LauncherItem.
     */
    public ArrayList items = new ArrayList<>();
    public String highlightedId;

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView action;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_store_image);
            name = view.findViewById(R.id.tv_store_name);
            action = view.findViewById(R.id.tv_store_action);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the activity when no context was set, before a bind needs it to reach the
        // package manager.
        if (context == null) context = activity;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LauncherItem item = (LauncherItem) items.get(position);
        holder.name.setText(item.name);
        Glide.with(holder.image).load(item.imageUrl).centerCrop().into(holder.image);
        // An entry counts as installed only when it names a package and that package has a launch
        // intent, so an entry without a package shows the install label.
        boolean installed = item.getPackage() != null
                && context.getPackageManager().getLaunchIntentForPackage(item.getPackage()) != null;
        holder.action.setText(installed ? R.string.th_open : R.string.install);
        // Only the entry whose id equals highlightedId is selected: a null id never matches, and a
        // null highlightedId selects none.
        holder.itemView.setSelected(item.getId() != null && item.getId().equals(highlightedId));
        // The listener gets the installed flag worked out here, so a tap acts on the state seen
        // when the card was bound.
        holder.itemView.setOnClickListener(new EntryClickListener((byte) 2, this, item, installed));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
