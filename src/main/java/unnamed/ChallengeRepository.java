package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Challenges kept on this device: the server's game settings list (cached for an hour and in the
 * "challenges" preferences) and this player's challenges with their unseen results.
 */
public final class ChallengeRepository {
    public static final long GAMES_MAX_AGE_MS = 60 * 60 * 1000L;

    /** True while the games list is being fetched. */
    public static boolean refreshing;
    /** The games list (JsonConfig entries) and when it arrived; null before the first fetch. */
    public static List cachedGames;
    public static long cachedAt;
    /** Runnables waiting for the fetch under way. */
    public static final ArrayList pendingCallbacks = new ArrayList();

    private ChallengeRepository() {
    }

    public static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("challenges", Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs(Context context) {
        return preferences(context);
    }

    /**
     * Fetches the games list unless a fresh one is held; callback (may be null) runs once the
     * list is there, at once when it already is.
     */
    public static void refresh(Context context, Runnable callback) {
        if (!refreshing && cachedGames != null && System.currentTimeMillis() - cachedAt < GAMES_MAX_AGE_MS) {
            if (callback != null) callback.run();
            return;
        }
        if (callback != null) pendingCallbacks.add(callback);
        if (refreshing) return;
        refreshing = true;
        // ApiTask kind 1 both fetches the list and, as its own callback, stores it.
        ApiTask task = new ApiTask(context.getApplicationContext(), (byte) 1);
        BackgroundTasks.execute(task, task);
    }

    /** Stores this player's challenges (ChallengeInfo) and whether any has unseen results. */
    public static void saveChallenges(Context context, List challenges) {
        JSONArray array = new JSONArray();
        boolean unseen = false;
        for (Object o : challenges) {
            ChallengeInfo c = (ChallengeInfo) o;
            array.put(c.json);
            unseen |= c.newResults > 0;
        }
        preferences(context).edit().putString("mine", array.toString()).putBoolean("new_results", unseen).apply();
    }

    /** Whether one of this player's challenges has results not yet seen. */
    public static boolean hasNewResults(Context context) {
        return preferences(context).getBoolean("new_results", false);
    }

    /** The settings (levels) a challenge of game can be set up with, from the server's games list; empty when none. */
    public static ArrayList getLevels(Context context, GameType2 game) {
        ArrayList levels = new ArrayList();
        if (cachedGames != null) {
            for (Object o : cachedGames) {
                JsonConfig entry = (JsonConfig) o;
                if (game.name().equalsIgnoreCase(entry.name)) levels.addAll(entry.items);
            }
        }
        return levels;
    }

    /** The option a game keeps as an index under key in its preferences file, as its name in values. */
    public static String getSavedOption(Context context, String file, String key, int defaultIndex, String[] values) {
        int index = context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defaultIndex);
        return values[index >= 0 && index < values.length ? index : defaultIndex];
    }

    public static boolean hasChallenges(Context context) {
        return hasNewResults(context);
    }
}
