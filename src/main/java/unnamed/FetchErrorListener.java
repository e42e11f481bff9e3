/*
 * Handles a failed wallpaper request: it clears the loading flag, hides the progress loader, shows
 * the wallpaper grid again and shows a short failure toast.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.system.launcher.ios14.R;

/** A wallpaper page could not be fetched: loading ends, the grid shows again, and a toast tells. */
public final class FetchErrorListener implements Response.ErrorListener {
    public final WallpapersActivity activity;
    public final boolean append;

    public FetchErrorListener(WallpapersActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A destroyed activity gets no UI work, since the error can arrive after the screen has
        // closed.
        if (activity.isDestroyed()) return;
        activity.loading = false;
        // Either view may be null, so each is checked before use.
        if (activity.progressLoader != null) activity.progressLoader.setVisibility(View.GONE);
        if (activity.wallpapersRecycler != null) activity.wallpapersRecycler.setVisibility(View.VISIBLE);
        ToastHelper.makeText(activity, R.string.failed_to_load_wallpapers, 0).show();
    }
}
