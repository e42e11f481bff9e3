/*
 * Shows a list of app shortcuts as rows and hands taps to one listener per row. Each row gets a
 * divider, the shortcut's icon and its label. getItemCount and onBindViewHolder both read the same
 * shortcuts list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.system.launcher.ios14.R;

import java.util.List;

/**
 * Rows of the gesture chooser's shortcut tab (ShortcutListFragment): icon and label of each app shortcut. A tap
 * runs ViewActionListener2 kind 6, which stores the shortcut as the gesture's action (TaskRunnable4 kind 13).
 */
public final class GestureShortcutAdapter extends RecyclerView.Adapter<GestureShortcutAdapter.Holder> {
    public final Activity activity;
    /**
     * The list is untyped, but onBindViewHolder casts each element to ShortcutInfo, so anything
     * else in it throws ClassCastException when its row is bound.
     */
    public final List shortcuts;
    public final LauncherApps launcherApps;

    public GestureShortcutAdapter(Activity activity, List shortcuts) {
        this.activity = activity;
        this.shortcuts = shortcuts;
        // Fetched once and reused for every row's icon lookup instead of per bind.
        this.launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final View divider;
        public final ImageView icon;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.v_divider);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.choose_action_recycler_view_item, parent, false);
        Holder holder = new Holder(view);
        // The listener is attached only when a view is created, not on each bind, so it gets the
        // holder rather than a fixed position.
        view.setOnClickListener(new ViewActionListener2(this, holder, (byte) 6));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShortcutInfo info = (ShortcutInfo) shortcuts.get(position);
        // Only the first row hides its divider, so lines appear between rows and never above the
        // list.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The long label is preferred, and the short one is used only when the long one is null.
        CharSequence label = info.getLongLabel() != null ? info.getLongLabel() : info.getShortLabel();
        holder.name.setText(label);
        holder.icon.setImageDrawable(DownloadDir.getShortcutIcon(activity, launcherApps, info));
    }

    @Override
    public int getItemCount() {
        return shortcuts.size();
    }
}
