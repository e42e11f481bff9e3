/*
 * Starts the games screen or the tools screen from the Explore activity, choosing the activity
 * class by kind.
 */
package unnamed;

import android.content.Intent;

import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.tools.ExploreActivity;
import com.calroro.os14launcher.tools.ToolsActivity;

/** Explore's first two category cards: kind 0 opens the games, 1 the tools (no section). */
public final class CategoryListener implements Runnable {
    public final ExploreActivity activity;
    public final byte kind;

    public CategoryListener(ExploreActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 picks ToolsActivity, and the Intent carries no extras.
        Class<?> screen = kind == 0 ? GamesActivity.class : ToolsActivity.class;
        activity.startActivity(new Intent(activity, screen));
    }
}
