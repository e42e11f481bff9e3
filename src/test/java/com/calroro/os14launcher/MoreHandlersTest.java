/*
 * Robolectric tests on a 360x720dp xhdpi screen with native graphics. They reach launcher handlers
 * through the views that use them: the world clock panel's city dialog and remove crosses, the
 * tool screen's back button, a mill move against the phone, the home drawer's animation, and the
 * release of a looper holder. The screen tests act by clicks, item clicks or dispatched touch
 * events. They then advance the main looper so that posted work and animation frames run before
 * the screen's fields are checked.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GameType2;
import unnamed.MillRowsGame;
import unnamed.ToolPanelView3;
import unnamed.TypedHolder;
import unnamed.ZoneOption;

/** Handlers reached where the program uses them: world clock cities, the mill game's phone, the tool screen's back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreHandlersTest {

    /** Add city lists the zones by city (ZoneSelectionListener adds the tapped one); a row's cross removes it (ValueClickListener 16). */
    @Test
    public void worldClockAddsACityFromItsListAndRemovesIt() throws Exception {
        ToolActivity a = ToolsPanelsTest.open("WORLD_CLOCK").get();
        // The cast relies on the world clock screen's panel being a ToolPanelView3; zonesOrRing
        // and prefs below are read straight from it.
        ToolPanelView3 clock = (ToolPanelView3) a.panel;
        ToolsPanelsTest.click(a, R.string.tl_worldclock_add_city);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> lists = new ArrayList<>();
        // Every ListView under the dialog's decor view is collected, and the first one is taken as
        // the city list.
        ToolsPanelsTest.all(dialog.getWindow().getDecorView(), ListView.class, lists);
        ListView list = (ListView) lists.get(0);
        int at = -1;
        // The loop keeps the last position whose ZoneOption id is the Paris zone. The cast needs
        // every adapter item to be a ZoneOption.
        for (int i = 0; i < list.getCount(); i++) {
            if ("Europe/Paris".equals(((ZoneOption) list.getItemAtPosition(i)).id)) at = i;
        }
        // The click passes no row view and uses the position as the id, which is enough for the
        // list's item click listener.
        list.performItemClick(null, at, at);
        ToolsPanelsTest.settle(2);
        assertFalse(dialog.isShowing());
        // Both the in-memory zone list and the "zones" preference string are checked, so the added
        // city is shown and also saved.
        assertTrue(((List<?>) clock.zonesOrRing).contains("Europe/Paris"));
        assertTrue(clock.prefs.getString("zones", "").contains("Europe/Paris"));

        List<View> all = new ArrayList<>();
        ToolsPanelsTest.all(clock, View.class, all);
        // The expected label is the remove string formatted with the name that cityName gives for
        // the zone id. The cross is matched by that exact content description.
        String remove = a.getString(R.string.tl_worldclock_remove, ToolPanelView3.cityName(null, "Europe/Paris"));
        for (View v : all) {
            // The loop stops at the first match, so only one cross is clicked.
            if (v.getContentDescription() != null && remove.equals(v.getContentDescription().toString())) {
                v.performClick();
                break;
            }
        }
        assertFalse(((List<?>) clock.zonesOrRing).contains("Europe/Paris"));
        assertFalse(clock.prefs.getString("zones", "").contains("Europe/Paris"));
    }

    /** The tool screen's back button (ClickActionHandler 5): the consent prompt, which has no form here, then back. */
    @Test
    public void toolScreenBackButtonLeaves() throws Exception {
        ToolActivity a = ToolsPanelsTest.open("WORLD_CLOCK").get();
        List<View> all = new ArrayList<>();
        ToolsPanelsTest.all(a.getWindow().getDecorView(), View.class, all);
        for (View v : all) {
            // contentEquals compares the string with the CharSequence description without
            // converting it first.
            if (v.getContentDescription() != null && a.getString(R.string.tool_back).contentEquals(v.getContentDescription())) {
                v.performClick();
                break;
            }
        }
        // The back click finishes the activity directly, and the consent flag is still false
        // afterwards.
        assertTrue(a.isFinishing());
        assertFalse(a.consentShown);
    }

    /** Against the phone, the phone answers a placed token with one of its own (TimedGameSearch). */
    @Test
    public void millPhoneAnswersAPlacedToken() throws Exception {
        GameActivity activity = GamesHubTest.openGame(GameType2.MILL_ROWS).get();
        MillRowsGame game = (MillRowsGame) activity.findViewById(R.id.game_view);
        // The game starts in the mode against the phone, which the reply below needs.
        assertTrue(game.vsPhone);
        long now = SystemClock.uptimeMillis();
        float x = game.pointX(0), y = game.pointY(0);
        // A down and an up at point 0's screen coordinates, 50 ms apart, make a single tap.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // piecesOnBoard[1] counts the player's placed tokens and piecesOnBoard[2] the phone's.
        // Right after the tap the phone is still thinking.
        assertEquals(1, game.board.piecesOnBoard[1]);
        assertTrue(game.aiThinking);
        // Up to 100 rounds of 20 ms of real sleep plus 20 ms of looper time, about two seconds in
        // all. The sleep lets the search run, and the idle runs what the main looper has queued.
        for (int i = 0; i < 100 && game.aiThinking; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertFalse(game.aiThinking);
        assertEquals(1, game.board.piecesOnBoard[2]);
        // The turn is back at 1 once the phone has placed its own token.
        assertEquals(1, game.board.turn);
    }

    /** A swipe up opens the drawer, which comes in frame by frame (SmoothScrollFrameCallback); back takes it out the same way. */
    @Test
    public void drawerComesInAndGoesOutFrameByFrame() throws Exception {
        com.calroro.os14launcher.activity.MainActivity home = HomeMenuTest.start();
        HomeDrawerMenuTest.swipeUp(home);
        assertTrue(home.drawerOpen);
        // 600 ms of looper time is enough for the opening frames to reach full progress and full
        // alpha.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(home.drawerAnimating);
        assertEquals(1f, home.drawerProgress, 0f);
        assertEquals(1f, home.drawerView.getAlpha(), 0f);
        home.onBackPressed();
        // Back does not close the drawer at once: it starts the same frame-by-frame animation in
        // reverse.
        assertTrue(home.drawerAnimating);
        // The closing run gets 1500 ms before progress, alpha and the open flag are checked at
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertFalse(home.drawerAnimating);
        assertEquals(0f, home.drawerProgress, 0f);
        assertEquals(0f, home.drawerView.getAlpha(), 0f);
        assertFalse(home.drawerOpen);
    }

    /** The looper holder (TypedHolder kind 10): the last release quits the thread that ensureLooper started. */
    @Test
    public void looperHolderReleaseQuitsItsThread() throws Exception {
        TypedHolder holder = new TypedHolder((byte) 10);
        // ensureLooper starts the thread, and the looper's getThread gives the thread to watch.
        Thread thread = holder.ensureLooper().getThread();
        holder.release();
        // The join is bounded at five seconds, so a thread that never quits fails the assertion
        // instead of hanging the run.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
