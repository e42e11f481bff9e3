package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home positions carried between portrait and landscape: the screen size a page was laid out at is
 * kept per orientation (prefs "home_orientation", key from the page's icons), so a page opened in
 * the other orientation for the first time can scale its positions over.
 */
public final class OrientationStore {
    private OrientationStore() {
    }

    public static boolean isEnabled(Context context) {
        return PreferencesProvider.getPreferences(context.getApplicationContext()).getBoolean("keep_orientation_layout", true);
    }

    /** A signature of the page's icons (their ids in order), or -1 when no icon has an id. */
    public static long signature(List icons) {
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < icons.size(); i++) {
            HomeItem item = (HomeItem) icons.get(i);
            if (item.itemId >= 0 && !item.isInFolder()) {
                ids.add(item.itemId);
            }
        }
        if (ids.isEmpty()) {
            return -1L;
        }
        long[] sorted = new long[ids.size()];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = ids.get(i);
        }
        Arrays.sort(sorted);
        return Arrays.hashCode(sorted) & 0x7fffffffL;
    }

    public static String key(boolean portrait, long signature) {
        return (portrait ? "p_" : "l_") + signature;
    }

    /** The stored "width,height" for the key, as written by IconPositionSaver. */
    public static String sizeValue(int width, int height) {
        return width + "," + height;
    }

    /**
     * A position along one axis moved from a screen of otherTotal px to one of total px, keeping the
     * item's centre at the same fraction and the item (size px) on screen.
     */
    public static int scale(int position, int size, int otherTotal, int total) {
        float center = (position + size / 2f) / otherTotal * total;
        int scaled = Math.round(center - size / 2f);
        return Math.max(0, Math.min(scaled, total - size));
    }
}
