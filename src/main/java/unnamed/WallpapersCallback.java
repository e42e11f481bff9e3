/*
 * Routes the wallpapers screen's events back into WallpapersActivity. Network replies are cached
 * in the "categories_prefs" preferences, a chip tap switches the current category and fetches
 * again, and a picked photo or a chosen wallpaper opens a detail screen by intent. Only onResponse
 * reads type: 0 caches under "stock_categories_data" and then parses, while any other type only
 * caches under "categories_data". The other callbacks act the same whatever the type.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;
import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.model.CategoriesResponse;
import com.calroro.os14launcher.model.WallpaperItem;
import com.google.gson.Gson;

/**
 * The wallpapers screen's callbacks, by type: 0 the stock categories arrived, 1 a category chip
 * was tapped, 2 the gallery picker returned, 3 a wallpaper was chosen, 4 the gallery's
 * categories arrived.
 */
public final class WallpapersCallback implements Response.Listener<String>, IntCallback, ActivityResultCallback<Object>, WallpaperSelectionCallback {
    public final WallpapersActivity activity;
    public final byte type;

    public WallpapersCallback(WallpapersActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onResponse(String json) {
        // A reply that arrives after the screen is destroyed returns here, so neither the
        // preferences nor the screen are touched.
        if (activity.isDestroyed()) return;
        if (type == 0) {
            // Kept for the next start, which shows these before its own request returns.
            activity.getSharedPreferences("categories_prefs", 0).edit().putString("stock_categories_data", json).apply();
            // The raw text is already saved, so a reply Gson cannot parse (JsonSyntaxException is
            // a RuntimeException) is only logged, not thrown.
            try {
                CategoriesResponse response = new Gson().fromJson(json, CategoriesResponse.class);
                // Categories are applied only when the reply parsed, reports success and carries a
                // data block.
                if (response != null && response.success && response.data != null) {
                    activity.applyCategories(response.data.stockWallpapers);
                }
            } catch (RuntimeException e) {
                ErrorReporter.logHandled("WallpapersActivity", e);
            }
        } else {
            activity.getSharedPreferences("categories_prefs", 0).edit().putString("categories_data", json).apply();
        }
    }

    @Override
    public final void onResult(int position) {
        String category = activity.categories.get(position);
        // Tapping the chip already shown does nothing, so the current list is neither reset nor
        // fetched again.
        if (category.equals(activity.currentCategory)) return;
        activity.currentCategory = category;
        // resetLoadState runs before fetchWallpapers, so the fetch for the new category starts
        // from the reset state rather than the previous category's.
        activity.resetLoadState();
        activity.fetchWallpapers(category, false);
    }

    @Override
    public final void onActivityResult(Object result) {
        // The gallery picker (PickImageContract kind 3) hands back an ActivityResult with the photo's uri.
        Uri uri = result instanceof ActivityResult && ((ActivityResult) result).getResultCode() == -1
                && ((ActivityResult) result).getData() != null ? ((ActivityResult) result).getData().getData() : null;
        // A cancelled pick, a result code other than -1 (RESULT_OK) or a result without data gives
        // a null uri, and nothing opens.
        if (uri != null) {
            Intent intent = new Intent(activity, WallpaperDetailActivity.class);
            intent.putExtra("url", uri.toString());
            intent.putExtra("type", "Gallery");
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onSelected(WallpaperItem item) {
        // In depth mode the item is looked up by id in depthCache, and an item with no cached
        // depth wallpaper is ignored; the depth wallpaper, not the item, is sent as JSON.
        if (activity.depthMode) {
            DepthWallpaper depth = activity.depthCache.get(item.id);
            if (depth == null) return;
            activity.startActivity(new Intent(activity, DepthPreviewActivity.class)
                    .putExtra("depth_item_json", new Gson().toJson(depth)));
            return;
        }
        // Otherwise the item is sent whole as JSON with the three mode flags; is_stock is true
        // only when all three are false.
        Intent intent = new Intent(activity, WallpaperDetailActivity.class);
        intent.putExtra("item_json", new Gson().toJson(item));
        intent.putExtra("is_parallax", activity.parallaxMode);
        intent.putExtra("is_video", activity.videoMode);
        intent.putExtra("is_3d", activity.threeDMode);
        intent.putExtra("is_stock", !activity.parallaxMode && !activity.videoMode && !activity.threeDMode);
        intent.putExtra("type", "Wallpapers");
        activity.startActivity(intent);
    }
}
