/*
 * Robolectric tests drive the game screen's menu dialog by row position: row 0 restarts, row 1
 * toggles sound and row 2 asks before leaving. openMenu clicks the game_menu view and takes the
 * newest dialog as the GameMenu, while button and tap find a clickable label and send raw touches.
 * One test starts a run with "challenge" and "rule" extras and expects restart to ask and then
 * leave. Another expects restart during a LAN Tic-tac-toe round to go through the match menu's
 * resign. Game, hub and LAN setup come from GamesHubTest and GamesLanPlayTest, so changing those
 * helpers changes these tests.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ColourGateView;
import unnamed.GameMenu;

/** The game screen's menu (GameMenu rows run GameMenuClickHandler): restart, sound, leave. */
@RunWith(RobolectricTestRunner.class)
public class GamesGameMenuTest {

    private static GameActivity start(Intent intent) {
        // setup() runs create, start and resume, so the activity's views exist before the caller
        // looks them up.
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    private static Intent game(String name) {
        // The "game" extra carries an enum-style game name, such as "MAZE" in the challenge test.
        return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("game", name);
    }

    private static GameMenu openMenu(GameActivity activity) {
        activity.findViewById(R.id.game_menu).performClick();
        // getLatestDialog returns the most recently shown dialog, so the cast only holds if
        // nothing else opened a dialog after the click.
        GameMenu menu = (GameMenu) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** The first TextView under root with this text that reacts to a click, or null. */
    private static View button(View root, String text) {
        // A match must be a TextView with exactly this text and a click listener, which skips a
        // title that reads the same as a button; contentEquals also compares styled text by its
        // characters.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()) && root.hasOnClickListeners()) return root;
        // Depth-first, children in order; the first match found wins.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View v) {
        // A down and an up at (50, 50), 50 ms apart, are sent straight to the view, so the view's
        // own touch handling runs rather than performClick.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void menuRestartsTheFinishedGameAndTogglesSound() throws Exception {
        GameActivity activity = GamesHubTest.openGame(unnamed.GameType2.COLOUR_GATE).get();
        ColourGateView view = (ColourGateView) activity.findViewById(R.id.game_view);
        // The tap starts the round; the loop then steps update() until running clears, capped at
        // 120 * 60 = 7200 calls.
        tap(view);
        for (int i = 0; i < 120 * 60 && view.running; i++) view.update();
        assertTrue(view.finished);
        // A finished round shows the multiplayer panel, which the restart below must hide.
        assertTrue(activity.multiplayerPanel.visible);

        // Row 0: restart.
        GameMenu menu = openMenu(activity);
        // Row 0 dismisses the menu, hides the panel and clears finished in one click.
        menu.list.getChildAt(0).performClick();
        assertFalse(menu.isShowing());
        assertFalse(activity.multiplayerPanel.visible);
        assertFalse(view.finished);

        // Row 1: sound off, kept for the games, shown by the switch and the bar's button; then on again.
        menu = openMenu(activity);
        // Sound is on when the menu first opens in a fresh test.
        assertTrue(menu.soundSwitch.isChecked());
        menu.list.getChildAt(1).performClick();
        assertFalse(menu.soundSwitch.isChecked());
        assertFalse(activity.sounds.isOn);
        // The key is read with default true, so false here can only come from a stored value.
        assertFalse(activity.getSharedPreferences("games", Context.MODE_PRIVATE).getBoolean("sound", true));
        // The bar's sound button is dimmed to half alpha, within 0.01, while sound is off.
        assertEquals(0.5f, activity.soundButton.getAlpha(), 0.01f);
        menu.list.getChildAt(1).performClick();
        assertTrue(activity.sounds.isOn);
    }

    @Test
    public void leaveAsksFirstAndAChallengeIsLeftInsteadOfRestarted() throws Exception {
        GameActivity activity = GamesHubTest.openGame(unnamed.GameType2.COLOUR_GATE).get();
        // Row 2 opens an AlertDialog; its negative button must leave the activity running.
        openMenu(activity).list.getChildAt(2).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        openMenu(activity).list.getChildAt(2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets work posted by the positive button run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // No screen of the program starts a game with "challenge" and "rule": this one is started with them directly.
        GameActivity challenged = start(game("MAZE").putExtra("challenge", "c1").putExtra("rule", "score_desc"));
        // In a challenge run row 0 asks first instead of restarting, so nothing finishes until the
        // positive button is pressed.
        openMenu(challenged).list.getChildAt(0).performClick();
        assertFalse(challenged.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(challenged.isFinishing());
    }

    @Test
    public void restartDuringALanRoundOffersTheMatchMenuAndResigns() throws Exception {
        com.calroro.os14launcher.games.GamesActivity hub = GamesHubTest.startHub();
        // Both screens come from the same hub; the first becomes host and the second guest.
        unnamed.TicTacToeView host = GamesLanPlayTest.open(hub);
        unnamed.TicTacToeView guest = GamesLanPlayTest.open(hub);
        // The same tab tap that openLanChoice in GamesLanPlayTest makes: 7/8 of the width, dp(20)
        // down.
        GamesLanPlayTest.tap(host, host.getWidth() * 7 / 8f, host.dp(20));
        GamesHubTest.clickableParent(GamesHubTest.findText(host.hostView.menu, host.getContext().getString(R.string.online_wifi))).performClick();
        GamesHubTest.clickableParent(GamesHubTest.findText(host.hostView.menu, host.getContext().getString(R.string.lan_host))).performClick();
        // The server socket opens in the background; each settle is about 1 s, so this waits up to
        // about 40 s.
        for (int i = 0; i < 40 && host.hostView.session.serverSocket == null; i++) GamesHubTest.settle();
        GamesLanPlayTest.tap(guest, guest.getWidth() * 7 / 8f, guest.dp(20));
        GamesHubTest.clickableParent(GamesHubTest.findText(guest.hostView.menu, guest.getContext().getString(R.string.online_wifi))).performClick();
        GamesHubTest.clickableParent(GamesHubTest.findText(guest.hostView.menu, guest.getContext().getString(R.string.lan_join))).performClick();
        // Filled in by hand with loopback and the host's port, so the guest connects without
        // service discovery.
        android.net.nsd.NsdServiceInfo found = new android.net.nsd.NsdServiceInfo();
        found.setHost(java.net.InetAddress.getLoopbackAddress());
        found.setPort(host.hostView.session.serverSocket.getLocalPort());
        unnamed.LanConnectionManager joining = guest.hostView.session;
        // The connect runs on its own thread so this thread stays free to drain the main looper.
        new Thread(() -> joining.connectToService(found)).start();
        // Up to 10 settles, stopping early once both sides report an active local turn.
        for (int i = 0; i < 10 && !(host.hostView.isLocalTurnActive() && guest.hostView.isLocalTurnActive()); i++) GamesHubTest.settle();
        assertTrue(host.hostView.isLocalTurnActive());

        // The menu's restart in a running LAN round opens the match menu; resign there, then confirm.
        GameActivity activity = (GameActivity) host.getContext();
        openMenu(activity).list.getChildAt(0).performClick();
        String resign = activity.getString(R.string.online_resign);
        // Clicks the resign entry through its clickable ancestor; this opens the confirmation.
        GamesHubTest.clickableParent(GamesHubTest.findText(host.hostView.menu, resign)).performClick();
        // The confirmation's button (its title reads the same).
        button(host.hostView.menu, resign).performClick();
        GamesHubTest.settle();
        // After resigning, the host's game is running again and its result panel shows.
        assertTrue(host.gameRunning);
        assertTrue(activity.multiplayerPanel.visible);
        // The guest learns of it over the link, so it is given up to 5 settles.
        for (int i = 0; i < 5 && !guest.gameRunning; i++) GamesHubTest.settle();
        assertTrue(guest.gameRunning);
    }
}
