/*
 * Plays Colour Gate from the games hub with a chosen score and checks what finished games leave
 * behind: earned badges, the day streak, the recent game and the per-day play counts in DayClock's
 * preferences, then the badges screen's grid and the dialog a badge cell opens. DayClock.fixedDay
 * pins the day number the progress code sees, so the streak and the day keys can be checked across
 * chosen days. The first test sets it back to -1 when it ends.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.calroro.os14launcher.games.BadgesActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BadgeRegistry;
import unnamed.ColourGateView;
import unnamed.DayClock;

/** Progress from finished games (DayClock) and the badge collection screen. */
@RunWith(RobolectricTestRunner.class)
public class GamesBadgesTest {

    /** Colour Gate opened from the hub, played to its end with this score. */
    private static void playOneGame(com.calroro.os14launcher.games.GamesActivity hub, int score) throws Exception {
        // Each call opens a new game screen from the given hub, so one hub can host several plays.
        GameActivity activity = GamesHubTest.openGame(hub, unnamed.GameType2.COLOUR_GATE).get();
        ColourGateView view = (ColourGateView) activity.findViewById(R.id.game_view);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 50, 50 is the tap that starts play.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        // Set right after the start, so the finished game records this score instead of rings
        // actually passed.
        view.score = score;
        // 120 * 60 = 7200 steps caps the loop; it normally stops sooner, once running turns false
        // at the game's end.
        for (int i = 0; i < 120 * 60 && view.running; i++) {
            view.update();
        }
    }

    @Test
    public void aFinishedGameEarnsTheFirstGamesBadgeAndStartsTheStreak() throws Exception {
        DayClock.fixedDay = 20000;
        com.calroro.os14launcher.games.GamesActivity hub = GamesHubTest.startHub();
        playOneGame(hub, 4);
        DayClock progress = new DayClock(RuntimeEnvironment.getApplication());
        // One finished game earns games_1, while games_10 stays unearned.
        assertTrue(progress.getEarnedBadges().has("games_1"));
        assertFalse(progress.getEarnedBadges().has("games_10"));
        assertEquals(1, progress.getStreak());
        assertEquals("COLOUR_GATE", progress.sp().getString("recent", ""));

        // The next day continues the streak; a day missed would reset it.
        DayClock.fixedDay = 20001;
        playOneGame(hub, 1);
        // Day 20001 directly follows 20000, so the streak goes from 1 to 2.
        assertEquals(2, progress.getStreak());
        // The day's plays start afresh; the first day's wait to be sent under that day.
        assertEquals("{\"COLOUR_GATE\":1}", progress.sp().getString("plays", ""));
        assertEquals(20001, progress.sp().getLong("plays_day", -1));
        assertEquals("{\"COLOUR_GATE\":1}", progress.sp().getString("plays_send", ""));
        // The first day's counts are kept apart under day 20000 while plays now counts 20001.
        assertEquals(20000, progress.sp().getLong("plays_send_day", -1));
        DayClock.fixedDay = 20003;
        // No new game is played: 20002 is skipped, so reading the streak on 20003 alone gives 0.
        assertEquals(0, progress.getStreak());
        // Cleared so later tests are not pinned to a fixed day.
        DayClock.fixedDay = -1;
    }

    @Test
    public void badgesScreenListsEveryBadgeAndOpensDetails() throws Exception {
        com.calroro.os14launcher.games.GamesActivity hub = GamesHubTest.startHub();
        playOneGame(hub, 2);
        // The hub's badges button.
        ToolsHubTest.findByDescription(hub.getWindow().getDecorView(), hub.getString(R.string.eng_badges)).performClick();
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The grid is the container's second child.
        GridLayout grid = (GridLayout) activity.badgeContainer.getChildAt(1);
        // One cell per badge, plus empty cells filling the last row of 3.
        int badges = BadgeRegistry.getBadges().size();
        // With 7 badges, 7 % 3 = 1 and (3 - 1) % 3 = 2 empty cells, 9 in all; with 6 badges the
        // outer % 3 turns 3 into 0 empty cells.
        assertEquals(badges + (3 - badges % 3) % 3, grid.getChildCount());
        ((ViewGroup) grid.getChildAt(0)).performClick();
        // The latest alert dialog is the one the first cell's click opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
