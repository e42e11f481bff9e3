package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Unread counts of the notification badges, keyed by app (per user), and the badge views that are
 * attached to a window, which are refreshed whenever the counts change.
 */
public final class BadgeManager {
    public static final WeakHashMap<BadgeAware, Boolean> attachedViews = new WeakHashMap<>();
    public static volatile Map<String, Integer> counts = Collections.emptyMap();

    /** The badge key of an app: its package, with the user id added for another profile's copy. */
    public static String keyOf(String pkg, String userId, boolean isCurrentUser) {
        if (isCurrentUser || userId == null || userId.isEmpty()) {
            return pkg;
        }
        return pkg + "|" + userId;
    }

    /** Refreshes every attached badge view on the main thread. */
    public static void notifyChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(BadgeManager::notifyChanged);
            return;
        }
        for (BadgeAware view : new ArrayList<>(attachedViews.keySet())) {
            if (view != null) {
                view.refreshBadge();
            }
        }
    }
}
