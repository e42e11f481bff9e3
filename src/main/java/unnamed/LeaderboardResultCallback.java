/*
 * Handles a leaderboard result for a game activity, with the branch chosen by kind. Kind 0 handles
 * a challenge request: on success it shares a challenge text through the system chooser, otherwise
 * it shows an error toast. Any other kind handles a score submission for the given rank: it
 * updates the bottom button text, plays a sound, records placement flags in preferences and may
 * grant a daily pass before showing the reward summary.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.LeaderboardActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class LeaderboardResultCallback implements SettingsChangeListener {
   public final byte kind;
   public final GameActivity activity;
   public final int rank;

   public LeaderboardResultCallback(GameActivity activity, int rank, byte kind) {
      this.kind = kind;
      this.activity = activity;
      this.rank = rank;
   }

   @Override
   public final void onSettingsChanged(KeyList spec) {
      byte kind = this.kind;
      int rank = this.rank;
      GameActivity activity = this.activity;
      switch (kind) {
         case 0:
            int initialCode = GameActivity.INITIAL_CODE;
            // Results arriving after the activity is finishing or destroyed are dropped.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               // The challenge link is re-enabled whatever the outcome.
               activity.challengeLink.setEnabled(true);
               boolean ok = spec.isSuccessful();
               Object result = spec.value;
               if (ok && result != null) {
                  // The text is filled with the rank, the game's title and the value of the
                  // returned challenge result.
                  String string = activity.getString(R.string.eng_challenge_text, String.valueOf(rank), activity.getString(activity.game.titleRes), ((ChallengeResult) result).value);
                  Intent intent = new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", string);
                  try {
                     activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.eng_challenge)));
                     Analytics.logEvent("games_challenge_share");
                     ProgressTrackFactory.showSummary(activity, activity.statsStore.summaryFor("challenges"));
                  } catch (ActivityNotFoundException unused) {
                     Toast.makeText(activity, R.string.lb_error, 1).show();
                  }
               } else {
                  Toast.makeText(activity, LeaderboardActivity.errorMessage(activity, (String) spec.error), 1).show();
               }
            }
            break;
         default:
            int initialCode2 = GameActivity.INITIAL_CODE;
            // The pendingRank check drops responses for a rank that is no longer the pending one.
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.pendingRank == rank) {
               if (!spec.isSuccessful() || spec.value == null) {
                  // On failure the bottom button goes back to the submit label.
                  activity.setBottomButton(R.string.lb_submit, null, true, false);
                  Toast.makeText(activity, LeaderboardActivity.errorMessage(activity, (String) spec.error), 1).show();
               } else {
                  TimingState gamificationState = (TimingState) spec.value;
                  activity.canSubmitScore = true;
                  String text;
                  // Text choice: paused false gives lb_hidden; paused with enabled gives
                  // lb_new_best with the count; paused without enabled gives lb_not_better with
                  // the timestamp and count.
                  if (!gamificationState.paused) {
                     text = activity.getString(R.string.lb_hidden);
                  } else if (gamificationState.enabled) {
                     text = activity.getString(R.string.lb_new_best, gamificationState.count);
                  } else {
                     text = activity.getString(R.string.lb_not_better, String.valueOf(gamificationState.timestamp), gamificationState.count);
                  }
                  if (gamificationState.paused) {
                     int rankIndex = gamificationState.index;
                     // Example: count 5 with index 3 appends the index line; index 5 or 0 does
                     // not.
                     if (rankIndex > 0 && rankIndex != gamificationState.count) {
                        text = PrefsHelper.concat(text, "\n").append(activity.getString(R.string.eng_today_rank, gamificationState.index)).toString();
                     }
                  }
                  activity.setBottomButton(R.string.lb_view_board, text, true, gamificationState.paused);
                  activity.sounds.play(1f, 1f, FeedbackType.COIN);
                  if (gamificationState.paused) {
                     DayClock dayClock = activity.statsStore;
                     int count = gamificationState.count;
                     dayClock.getClass();
                     RewardSummary summary = new RewardSummary();
                     summary.progress = dayClock.progress();
                     SharedPreferences sharedPreferences = (SharedPreferences) dayClock.prefs;
                     // The posted counter grows by one per paused result; example: count 7 sets
                     // top100 and top10 but not rank1, while count 0 sets none.
                     SharedPreferences.Editor editor = sharedPreferences.edit().putInt("posted", sharedPreferences.getInt("posted", 0) + 1);
                     if (count > 0 && count <= 100) {
                        editor.putBoolean("top100", true);
                     }
                     if (count > 0 && count <= 10) {
                        editor.putBoolean("top10", true);
                     }
                     if (count == 1) {
                        editor.putBoolean("rank1", true);
                     }
                     editor.apply();
                     dayClock.update(summary);
                     if (gamificationState.done || activity.isDaily) {
                        int rankIndex2 = gamificationState.index;
                        // A pass is considered only when the state is done or the game is daily,
                        // the index is between 1 and 10, and the user is not premium.
                        if (rankIndex2 > 0 && rankIndex2 <= 10 && !MainActivity.isPremium) {
                           DayClock dayClock2 = activity.statsStore;
                           dayClock2.getClass();
                           new ArrayList();
                           dayClock2.progress();
                           SharedPreferences sharedPreferences2 = (SharedPreferences) dayClock2.prefs;
                           // The daily pass is granted at most once per day
                           long passEarned;
                           // With Long.MIN_VALUE as the default, a stored day that was never
                           // written differs from today.
                           if (sharedPreferences2.getLong("pass_daily_day", Long.MIN_VALUE) != DayClock.today()) {
                              // The day is stored before granting, so a second qualifying result
                              // on the same day records 0.
                              sharedPreferences2.edit().putLong("pass_daily_day", DayClock.today()).apply();
                              passEarned = ZipWorker.grantPass(activity, 86400000L);
                              Analytics.logEvent("games_pass_earned_daily");
                           } else {
                              passEarned = 0L;
                           }
                           summary.passEarned = passEarned;
                        }
                     }
                     // The summary is shown with or without a pass, and the stats are synced
                     // afterwards.
                     ProgressTrackFactory.showSummary(activity, summary);
                     activity.statsStore.sync(activity);
                  }
               }
            }
            break;
      }
   }
}
