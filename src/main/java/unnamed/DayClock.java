package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.Set;

/**
 * The player's game progress, kept in the "games_progress" preferences: XP and level, the daily
 * streak (last_day, streak), games played (played set, recent list, plays per game and day),
 * counters for the badges (stats) and the badges earned (badges, id to the time earned).
 */
public final class DayClock {
    /** Days are counted in UTC, like the daily game. */
    public static long fixedDay = -1L;

    public final Object prefs;

    public DayClock(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("games_progress", Context.MODE_PRIVATE);
    }

    /** Today as a UTC epoch day; a test may fix it through fixedDay. */
    public static long today() {
        return fixedDay >= 0 ? fixedDay : LocalDate.now(ZoneOffset.UTC).toEpochDay();
    }

    public final SharedPreferences sp() {
        return (SharedPreferences) prefs;
    }

    /** Level L covers XP from 50·L·(L−1) up to 50·L·(L+1). */
    public final int getLevel() {
        int xp = sp().getInt("xp", 0);
        int level = 1;
        while (50 * (level + 1) * level <= xp) level++;
        return level;
    }

    /** The streak counts only while the last day played is today or yesterday. */
    public final int getStreak() {
        long last = sp().getLong("last_day", Long.MIN_VALUE);
        return last >= today() - 1 ? sp().getInt("streak", 0) : 0;
    }

    public final boolean hasFlag(String flag) {
        return sp().getBoolean(flag, false);
    }

    public final JSONObject readJson(String key) {
        try {
            return new JSONObject(sp().getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public final JSONObject getEarnedBadges() {
        return readJson("badges");
    }

    public final Set<String> getPlayed() {
        return sp().getStringSet("played", new HashSet<>());
    }

    /** The counter a badge is measured by. */
    public final int getStat(String key) {
        switch (key) {
            case "level":
                return getLevel();
            case "streak":
                return Math.max(getStreak(), sp().getInt("best_streak", 0));
            case "variety":
                return getPlayed().size();
            default:
                return readJson("stats").optInt(key, 0);
        }
    }

    /** Whether the game was played today. */
    public final boolean isDone(GameType2 game) {
        return sp().getLong("done_" + game.name(), Long.MIN_VALUE) == today();
    }

    /**
     * Records a finished game: XP, streak, played and recent lists, the day's plays and the badge
     * counters, then awards the badges now reached. Returns the number of badges newly earned.
     */
    public final int recordGame(GameType2 game, boolean newBest) {
        SharedPreferences p = sp();
        long today = today();
        SharedPreferences.Editor e = p.edit();
        JSONObject stats = readJson("stats");
        JSONObject plays = readJson("plays");
        // Plays of an earlier day go to plays_send, as the hub's roll-over does, before today's start.
        if (p.getLong("plays_day", today) != today) {
            if (plays.length() > 0 && readJson("plays_send").length() == 0) {
                e.putString("plays_send", plays.toString()).putLong("plays_send_day", p.getLong("plays_day", 0L));
            }
            plays = new JSONObject();
        }
        try {
            stats.put("games", stats.optInt("games", 0) + 1);
            if (newBest) stats.put("bests", stats.optInt("bests", 0) + 1);
            plays.put(game.name(), plays.optInt(game.name(), 0) + 1);
        } catch (JSONException ignored) {
        }
        long last = p.getLong("last_day", Long.MIN_VALUE);
        int streak = p.getInt("streak", 0);
        if (last != today) {
            streak = last == today - 1 ? streak + 1 : 1;
            e.putLong("last_day", today).putInt("streak", streak);
        }
        e.putInt("best_streak", Math.max(streak, p.getInt("best_streak", 0)));
        // Ten XP a game, ten more for a new best.
        e.putInt("xp", p.getInt("xp", 0) + (newBest ? 20 : 10));
        Set<String> played = new HashSet<>(getPlayed());
        played.add(game.name());
        e.putStringSet("played", played);
        // Most recent first, at most 8, no repeats.
        StringBuilder recent = new StringBuilder(game.name());
        int count = 1;
        for (String key : p.getString("recent", "").split(",")) {
            if (!key.isEmpty() && !key.equals(game.name()) && count < 8) {
                recent.append(',').append(key);
                count++;
            }
        }
        e.putString("recent", recent.toString());
        e.putLong("plays_day", today);
        e.putLong("done_" + game.name(), today);
        e.putString("stats", stats.toString()).putString("plays", plays.toString());
        e.commit();
        return awardBadges();
    }

    public final int awardBadges() {
        JSONObject earned = getEarnedBadges();
        int added = 0;
        for (Object o : BadgeRegistry.getBadges()) {
            RewardItem badge = (RewardItem) o;
            if (!earned.has(badge.id) && badge.isSatisfied(this)) {
                try {
                    earned.put(badge.id, System.currentTimeMillis());
                    added++;
                } catch (JSONException ignored) {
                }
            }
        }
        if (added > 0) sp().edit().putString("badges", earned.toString()).commit();
        return added;
    }

    /**
     * Takes the progress stored on the games server for this player, where it is ahead of this
     * device's (XP, best streak), then runs callback on the main thread. Nothing is fetched
     * before the player is registered.
     */
    public final void load(Context context, Runnable callback) {
        Context app = context.getApplicationContext();
        if (BackgroundExecutors.getPrefs(app).getString("token", null) == null) return;
        BackgroundExecutors.execute(result -> {
            if (!result.isSuccessful() || !(result.value instanceof JSONObject)) return;
            JSONObject progress = ((JSONObject) result.value).optJSONObject("progress");
            if (progress == null) return;
            SharedPreferences p = sp();
            int xp = Math.max(p.getInt("xp", 0), progress.optInt("xp", 0));
            int bestStreak = Math.max(p.getInt("best_streak", 0), progress.optInt("best_streak", 0));
            p.edit().putInt("xp", xp).putInt("best_streak", bestStreak).apply();
            callback.run();
        }, () -> BackgroundExecutors.request(app, "GET", "/players/me/progress", null));
    }

    /** Sends this device's progress to the games server once the player is registered. */
    public final void sync(Context context) {
        Context app = context.getApplicationContext();
        if (BackgroundExecutors.getPrefs(app).getString("token", null) == null) return;
        JSONObject body = new JSONObject();
        try {
            body.put("xp", sp().getInt("xp", 0)).put("level", getLevel()).put("streak", getStreak())
                    .put("best_streak", sp().getInt("best_streak", 0)).put("badges", getEarnedBadges().length())
                    .put("games", readJson("stats").optInt("games", 0));
        } catch (JSONException ignored) {
        }
        BackgroundExecutors.execute(result -> {
        }, new ActionDispatcher(app, body, (byte) 24));
    }
}
