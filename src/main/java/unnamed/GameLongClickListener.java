/*
 * Opens a leaderboard screen on a long press when kind is 1, passing the pressed game's enum name
 * as the "game" extra; any other kind leaves the press unhandled.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.games.LeaderboardActivity;

/** Long presses in the games hub, by kind: 1 opens the pressed game's leaderboard. */
public final class GameLongClickListener implements View.OnLongClickListener {
    public final Object target;
    public final Object game;
    public final byte kind;

    public GameLongClickListener(Object target, Object game, byte kind) {
        this.target = target;
        this.game = game;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false reports the long press as not consumed, so other kinds do nothing here.
        if (kind != 1) return false;
        android.app.Activity activity = (android.app.Activity) target;
        activity.startActivity(new Intent(activity, LeaderboardActivity.class)
                .putExtra("game", ((GameType2) game).name()));
        return true;
    }
}
