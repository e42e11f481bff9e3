package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The state entries the watcher kept at its last sync (preferences "system_watcher"). */
public final class ContextEntries {
    public static List<String> of(Context context) {
        return new ArrayList<>(context.getSharedPreferences(ContextStore.PREFS, 0).getAll().keySet());
    }
}
