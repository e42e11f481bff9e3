package unnamed;

import android.content.SharedPreferences;

import androidx.activity.result.ActivityResultCallback;

import com.calroro.os14launcher.games.GameReminder;
import com.calroro.os14launcher.games.GamesActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The games hub's answers, by kind: 0 the popular games, 1 the running events, 2 this player's
 * event results (server calls); 3 the search text; 4 the notification permission for reminders.
 */
public final class ActivityCallback implements SettingsChangeListener, ResultCallback8, ActivityResultCallback<Object> {
    public final Object target;
    public final byte kind;

    public ActivityCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSettingsChanged(KeyList result) {
        GamesActivity activity = (GamesActivity) target;
        // A failed call keeps what the hub already shows.
        if (!result.isSuccessful() || result.value == null) return;
        switch (kind) {
            case 0:
                activity.popularIds = (List) result.value;
                break;
            case 1:
                activity.eventList = (List) result.value;
                break;
            case 2: {
                // Each result whose badge was earned counts towards the event badges.
                int earned = 0;
                for (Object o : (List) result.value) {
                    if (((LabelState) o).active) earned++;
                }
                SharedPreferences prefs = activity.progressStore.sp();
                JSONObject stats = activity.progressStore.readJson("stats");
                if (stats.optInt("event", 0) >= earned) return;
                try {
                    stats.put("event", earned);
                } catch (JSONException ignored) {
                }
                prefs.edit().putString("stats", stats.toString()).commit();
                activity.progressStore.awardBadges();
                break;
            }
            default:
                return;
        }
        activity.refreshIfActive();
    }

    @Override
    public void accept(Object query) {
        GamesActivity activity = (GamesActivity) target;
        activity.searchQuery = ((String) query).trim();
        activity.refreshContent();
    }

    @Override
    public void onActivityResult(Object granted) {
        GamesActivity activity = (GamesActivity) target;
        // Reminders are turned on only once notifications may be shown.
        if (Boolean.TRUE.equals(granted)) {
            activity.progressStore.sp().edit().putBoolean("reminder", true).apply();
            GameReminder.schedule(activity);
            activity.refreshIfActive();
        }
    }
}
