package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads list icons and previews off the main thread. Each ImageView is bound to the key of the
 * image it should show; a result is set only while the view is still bound to that key, so a
 * recycled row never shows an older row's image.
 */
public final class ListImageLoader {
    public static final ThreadPoolExecutor backgroundExecutor = EventBus.createExecutor(2, null);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, String> pendingKeys = new WeakHashMap<>();
    private static final LruCache<String, Drawable> cache = new LruCache<>(150);

    private ListImageLoader() {
    }

    /** Binds the view to key; null unbinds it, so no pending load will set its image. */
    public static void setPendingKey(ImageView view, String key) {
        synchronized (pendingKeys) {
            if (key == null) {
                pendingKeys.remove(view);
            } else {
                pendingKeys.put(view, key);
            }
        }
    }

    public static boolean isBoundTo(ImageView view, String key) {
        synchronized (pendingKeys) {
            return key != null && key.equals(pendingKeys.get(view));
        }
    }

    /**
     * Shows the image for key: from the cache at once, otherwise loaded from source on the
     * background pool. When source gives nothing, onFailed runs on the main thread instead (for
     * example to set a fallback icon).
     */
    public static void load(ImageView view, String key, IconSource source, Runnable onFailed) {
        setPendingKey(view, key);
        Drawable cached = cache.get(key);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        view.setImageDrawable(null);
        backgroundExecutor.execute(() -> {
            Drawable loaded;
            try {
                loaded = source.loadIcon();
            } catch (RuntimeException e) {
                loaded = null;
            }
            Drawable result = loaded;
            mainHandler.post(() -> {
                if (!isBoundTo(view, key)) return;
                if (result != null) {
                    cache.put(key, result);
                    view.setImageDrawable(result);
                } else if (onFailed != null) {
                    onFailed.run();
                }
            });
        });
    }

    /** Unbinds the view and shows placeholder (null clears it). */
    public static void clear(ImageView view, Drawable placeholder) {
        setPendingKey(view, null);
        view.setImageDrawable(placeholder);
    }
}
