/*
 * Builds the app's fixed badge catalogue and holds small shared helpers: content-provider column
 * queries with quiet cursor closing, bit extraction, a masked array mix and array copies that
 * insert or remove slots. getBadges fills the static badges list once, under synchronization, from
 * tiered groups made by addBadgeLevels plus single RewardItem entries. It then wraps the list as
 * unmodifiable and caches it, so every later call returns the same list. queryString and queryLong
 * share one pattern: project one column, read the first row, and fall back on an empty cursor or
 * any exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class BadgeRegistry {
    public static List badges = null;
    public static final String[] EMPTY_TAGS = new String[]{"", "", "", "", "", ""};
    public static final FloatValue NEGATIVE = new FloatValue(-1.0F);
    public static final FloatValue POSITIVE = new FloatValue(1.0F);
    public static final IndexedAction DEFAULT_TRANSFORM = new IndexedAction((byte)20);

    /**
     * Runtime exceptions from closing are rethrown, while checked exceptions are swallowed, and a
     * null cursor is skipped.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                CloseHelper.close(cursor);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns the first row's value of the single projected column, or null when there are no
     * rows, the value is SQL NULL, or the query throws.
     */
    public static String queryString(Context context, Uri uri, String column) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, new String[]{column}, (String)null, (String[])null, (String)null);
            // If the resolver returns a null cursor, this line throws NullPointerException, which
            // the catch below logs before null is returned.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(cursor);
        }

        return null;
    }

    /**
     * Same flow as queryString, but it reads a long and uses defaultValue for no row, a NULL value
     * or a failed query.
     */
    public static long queryLong(Context context, Uri uri, String column, long defaultValue) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, new String[]{column}, (String)null, (String[])null, (String)null);
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : defaultValue;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(cursor);
        }

        return defaultValue;
    }

    /**
     * Returns the 5-bit field starting at bit shift; for example, word 992 (0b1111100000) with
     * shift 5 gives 31.
     */
    public static final int extractBits(int word, int shift) {
        return word >> shift & 31;
    }

    // Replaces each of the first ten entries with the other array's entry when mask is 1, keeps it when mask is 0.
    public static void mixLongs(long[] values, long[] other, int mask) {
        for(int i = 0; i < 10; ++i) {
            int current = (int)values[i];
            // -mask is all ones for mask 1 and zero for mask 0, so x ^ ((x ^ y) & -mask) gives y
            // or x; only the low 32 bits of each entry survive the int casts.
            values[i] = (long)((current ^ (int)other[i]) & -mask ^ current);
        }

    }

    /**
     * Returns a new array two slots longer, with key and value placed at index and index + 1;
     * these writes come after the range copies, so the pair ends up in those two slots.
     */
    public static final Object[] insertPair(Object[] source, int index, Object key, Object value) {
        Object[] copy = new Object[source.length + 2];
        CollectionUtils.copyRangeDefault(0, index, 6, source, copy);
        CollectionUtils.copyRange(index + 2, index, source.length, source, copy);
        copy[index] = key;
        copy[index + 1] = value;
        return copy;
    }

    /**
     * Returns a new array two slots shorter that leaves out source[index] and source[index + 1].
     */
    public static final Object[] removeTwo(Object[] source, int index) {
        Object[] copy = new Object[source.length - 2];
        CollectionUtils.copyRangeDefault(0, index, 6, source, copy);
        CollectionUtils.copyRange(index, index + 2, source.length, source, copy);
        return copy;
    }

    /**
     * Returns a new array one slot shorter that leaves out source[index].
     */
    public static final Object[] removeOne(Object[] source, int index) {
        Object[] copy = new Object[source.length - 1];
        CollectionUtils.copyRangeDefault(0, index, 6, source, copy);
        CollectionUtils.copyRange(index, index + 1, source.length, source, copy);
        return copy;
    }

    /**
     * Synchronized so two threads cannot both build the list; once badges is set, it is returned
     * without rebuilding.
     */
    public static synchronized List getBadges() {
        List result = badges;
        if (result != null) {
            return result;
        } else {
            ArrayList b = new ArrayList();
            addBadgeLevels(b, "games", -16087809, R.string.badge_t_games, R.plurals.badge_d_games, 1, 10, 50, 100, 500, 1000);
            addBadgeLevels(b, "streak", -38110, R.string.badge_t_streak, R.plurals.badge_d_streak, 3, 7, 14, 30, 60, 100);
            addBadgeLevels(b, "daily", -19712, R.string.badge_t_daily, R.plurals.badge_d_daily, 1, 7, 30, 100);
            GameType2[] types = GameType2.values();
            int i = 0;
            int count = types.length;

            int varietyStep;
            // varietyStep ends equal to the number of GameType2 values, so the top variety tier
            // always matches the count of game types.
            for(varietyStep = 0; i < count; ++i) {
                ++varietyStep;
            }

            addBadgeLevels(b, "variety", -13585322, R.string.badge_t_variety, R.plurals.badge_d_variety, 5, 10, 25, varietyStep);
            addBadgeLevels(b, "level", -4236558, R.string.badge_t_level, R.plurals.badge_d_level, 5, 10, 20, 30, 50);
            addBadgeLevels(b, "bests", -1750963, R.string.badge_t_bests, R.plurals.badge_d_bests, 1, 10, 50, 100);
            // Single badges pass 1 or 0 as their threshold and set a literal tag text; the
            // description is a plain string resource, and the plural resource is 0.
            b.add(new RewardItem("posted_1", "posted", 1, -10593050, R.string.badge_t_posted, 0, R.string.badge_d_posted, null, "1"));
            b.add(new RewardItem("top_100", "top100", 0, -10593050, R.string.badge_t_top100, 0, R.string.badge_d_top100, null, "100"));
            b.add(new RewardItem("top_10", "top10", 0, -12627531, R.string.badge_t_top10, 0, R.string.badge_d_top10, null, "10"));
            b.add(new RewardItem("rank_1", "rank1", 0, -2842601, R.string.badge_t_rank1, 0, R.string.badge_d_rank1, null, "#1"));
            GameCategory[] categoryStep = GameCategory.values();
            i = 0;
            count = categoryStep.length;

            int index;
            for(index = 0; i < count; ++i) {
                GameCategory category = categoryStep[i];
                // Each GameCategory gets an id such as "all_" plus its lowercased name, lowercased
                // with Locale.ROOT so the id does not depend on the device language; tags cycle
                // through EMPTY_TAGS by index modulo 6.
                b.add(new RewardItem("all_" + category.name().toLowerCase(Locale.ROOT), "", 0, -16742021, R.string.badge_t_category, 0, R.string.badge_d_category, category, EMPTY_TAGS[index % 6]));
                ++index;
            }

            addBadgeLevels(b, "challenge", -1294214, R.string.badge_t_challenge, R.plurals.badge_d_challenge, 1, 10);
            b.add(new RewardItem("event_1", "event", 1, -9823334, R.string.badge_t_event, 0, R.string.badge_d_event, null, ""));
            b.add(new RewardItem("event_top", "event_top", 0, -2842601, R.string.badge_t_event_top, 0, R.string.badge_d_event_top, null, ""));
            addBadgeLevels(b, "rewards", -14244198, R.string.badge_t_rewards, R.plurals.badge_d_rewards, 7, 30);
            b.add(new RewardItem("continue_1", "continue", 1, -7461718, R.string.badge_t_continue, 0, R.string.badge_d_continue, null, "+"));
            b.add(new RewardItem("night", "night", 0, -14142061, R.string.badge_t_night, 0, R.string.badge_d_night, null, ""));
            b.add(new RewardItem("early", "early", 0, -24576, R.string.badge_t_early, 0, R.string.badge_d_early, null, ""));
            // Wrapping the list keeps callers from changing the cached shared catalogue.
            List list = Collections.unmodifiableList(b);
            badges = list;
            return list;
        }
    }

    /**
     * Adds one badge per threshold, with id prefix_threshold, so "games" with 1, 10 gives
     * "games_1" and "games_10"; the threshold is also its tag text and all tiers share the color
     * and resources.
     */
    public static void addBadgeLevels(ArrayList list, String prefix, int color, int titleRes, int descRes, int... thresholds) {
        for(int i = 0; i < thresholds.length; ++i) {
            list.add(new RewardItem(prefix + "_" + thresholds[i], prefix, thresholds[i], color, titleRes, descRes, 0, null, String.valueOf(thresholds[i])));
        }

    }
}
