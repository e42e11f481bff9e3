/*
 * Fills a challenge activity's card from a server result, giving exactly one outcome: an error
 * text, a game-unavailable text, an expired text, or the full card with avatar, sender, game and
 * score, and a play button.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.games.ChallengeActivity;
import com.calroro.os14launcher.games.LeaderboardActivity;
import com.system.launcher.ios14.R;

/** The card of a challenge opened from a shared link: who sent it, the game and score to beat. */
public final class ChallengeLinks {
    private ChallengeLinks() {
    }

    /**
     * Fills the activity's card from the server's answer (an ItemData: game key, score, sender's
     * name and avatar, expired flag). Failures, unknown games and expired challenges show a message.
     */
    public static void showChallenge(ChallengeActivity activity, KeyList result) {
        // The result can arrive after the screen has closed; nothing is touched then.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        LinearLayout card = activity.contentLayout;
        // Clearing first makes a repeated call replace the card rather than add to it.
        card.removeAllViews();
        TextView message = ProgressTrackFactory.createText(activity, 15, R.color.tg_text_primary, false);
        message.setGravity(Gravity.CENTER);
        // A failed result or a missing value shows the error text that LeaderboardActivity derives
        // from the result's error.
        if (!result.isSuccessful() || result.value == null) {
            message.setText(LeaderboardActivity.errorMessage(activity, (String) result.error));
            card.addView(message);
            return;
        }
        ItemData info = (ItemData) result.value;
        // packageName is the key the game is looked up by.
        GameType2 game = GameRepository.findById(activity, info.packageName);
        // A game unknown here, or one not available on this device, stops before the expired
        // check.
        if (game == null || !game.isAvailable(activity)) {
            message.setText(R.string.chl_err_game);
            card.addView(message);
            return;
        }
        // pinned is the flag checked for expiry; an expired challenge shows no sender or play
        // button.
        if (info.pinned) {
            message.setText(R.string.chl_expired);
            card.addView(message);
            return;
        }
        ImageView avatar = new ImageView(activity);
        // The avatar comes from category and is drawn as a 64 dp square.
        LeaderboardActivity.loadAvatar(avatar, info.category, 64);
        card.addView(avatar, new LinearLayout.LayoutParams(activity.dp(64), activity.dp(64)));
        TextView from = ProgressTrackFactory.createText(activity, 17, R.color.tg_text_primary, true);
        from.setGravity(Gravity.CENTER);
        // iconPath fills the sender's name in the "from" line.
        from.setText(activity.getString(R.string.chl_from, info.iconPath));
        card.addView(from);
        TextView target = ProgressTrackFactory.createText(activity, 14, R.color.tg_text_secondary, false);
        target.setGravity(Gravity.CENTER);
        // lastUpdated is truncated to int as the score to beat and joined to the game title with a
        // middle dot.
        target.setText(activity.getString(game.titleRes) + " \u00b7 " + activity.getString(R.string.chl_target, (int) info.lastUpdated));
        card.addView(target);
        View play = ProgressTrackFactory.createPrimaryButton(activity, activity.getString(R.string.chl_play));
        play.setOnClickListener(new ClickDispatcher3(activity, game, info, (byte) 2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 16 dp top margin sets the play button apart from the text above it.
        lp.topMargin = activity.dp(16);
        card.addView(play, lp);
    }
}
