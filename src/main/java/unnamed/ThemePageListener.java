package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Receives a page of a store catalogue for a ThemeFragment2: the page is cached under cacheKey
 * (24 hours, see loadPage), then parsed into the list.
 */
public final class ThemePageListener implements Response.Listener<JSONObject> {
    public final ThemeFragment2 fragment;
    public final String cacheKey;
    public final boolean append;

    public ThemePageListener(ThemeFragment2 fragment, String cacheKey, boolean append) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
        this.append = append;
    }

    @Override
    public final void onResponse(JSONObject response) {
        String json = response.toString();
        fragment.activity.getSharedPreferences("theme_api_cache", Context.MODE_PRIVATE).edit()
                .putString(cacheKey, json)
                .putLong(cacheKey + "_timestamp", System.currentTimeMillis())
                .apply();
        if (fragment.loadingView != null && fragment.loadingView.isShowing()) {
            LauncherUtils3.dismissDialog(fragment.loadingView);
        }
        fragment.parseResponse(json);
        fragment.loading = false;
    }
}
