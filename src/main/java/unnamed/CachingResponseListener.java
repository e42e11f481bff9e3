/*
 * Handles a successful Volley string reply for a wallpaper page by caching the raw JSON under
 * cacheKey and then passing it, with append, to the activity's parser.
 */
package unnamed;

import com.android.volley.Response;
import com.calroro.os14launcher.background.WallpapersActivity;

/** A wallpaper page arrived: it is kept under its cache key (5 minutes) and shown. */
public final class CachingResponseListener implements Response.Listener<String> {
    public final WallpapersActivity activity;
    public final String cacheKey;
    public final boolean append;

    public CachingResponseListener(WallpapersActivity activity, String cacheKey, boolean append) {
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.append = append;
    }

    @Override
    public final void onResponse(String json) {
        // A destroyed activity gets neither caching nor parsing, so a late reply is dropped.
        if (activity.isDestroyed()) return;
        activity.cacheResponse(cacheKey, json);
        activity.parseResponse(json, append);
    }
}
