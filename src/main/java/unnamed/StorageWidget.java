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
     * The context must be a MainActivity, or the cast below throws. The view is registered with
     * the widget host before its first refresh.
     */
    public StorageWidget(Context mContext) {
        view = LayoutInflater.from(mContext).inflate(R.layout.storage_widget, null, false);
        VectorMath.applyGlassTint(view);
        ((MainActivity) mContext).widgetHost.register(view, this);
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
