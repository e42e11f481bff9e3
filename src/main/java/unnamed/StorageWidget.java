package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

public final class StorageWidget {
    public final View view;

    /**
     * The view is registered for a refresh on every attach before its first refresh.
     */
    public StorageWidget(Context mContext) {
        view = LayoutInflater.from(mContext).inflate(R.layout.storage_widget, null, false);
        VectorMath.applyGlassTint(view);
        // Refreshed each time the view is attached (shown on a page) as well.
        ClockPaints.attach(view, this::refresh);
        refresh();
    }

    /**
     * Reads free and total bytes again on every call, so each refresh shows current values.
     */
    public final void refresh() {
        ((TextView) view.findViewById(R.id.tv_free_space)).setText(view.getContext().getString(R.string.gb_value, LauncherUtils3.formatGb(DownloadDir.getAvailableStorage())));
        ((TextView) view.findViewById(R.id.tv_total_space)).setText(view.getContext().getString(R.string.gb_value, LauncherUtils3.formatGb(DownloadDir.getTotalStorage())));
    }
}
