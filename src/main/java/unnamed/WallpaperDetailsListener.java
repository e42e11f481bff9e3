package unnamed;

import com.android.volley.Response;
import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.model.WallpaperItem;
import com.system.launcher.ios14.R;

import org.json.JSONObject;

/**
 * Answer of the wallpaper details/download request: the item as the server now has it (at the
 * top level or under "data"). Its download count replaces the shown one.
 */
public final class WallpaperDetailsListener implements Response.Listener<JSONObject> {
    public final WallpaperDetailActivity activity;

    public WallpaperDetailsListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject item = response.optJSONObject("data");
        if (item == null) {
            item = response;
        }
        WallpaperItem wallpaperItem = activity.wallpaperItem;
        if (wallpaperItem == null || !item.has("downloadCount")) {
            return;
        }
        wallpaperItem.downloadCount = item.optLong("downloadCount", wallpaperItem.downloadCount);
        if (activity.metaView != null) {
            activity.metaView.setText(activity.getString(R.string.stats_format,
                    LauncherUtils3.formatFileSize(wallpaperItem.fileSize), String.valueOf(wallpaperItem.downloadCount)));
        }
    }
}
