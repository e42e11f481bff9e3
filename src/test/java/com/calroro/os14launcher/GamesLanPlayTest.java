/*
 * One test connects two Tic-tac-toe screens from the same hub over a real loopback socket. The
 * host picks LAN host from its menu; the guest picks LAN join and is then handed the host's
 * address and port directly. After both report an active local turn, it checks modes and marks,
 * and that moves cross the link only in turn. GamesGameMenuTest reuses open and tap, so their
 * behaviour is shared.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import unnamed.LanConnectionManager;
import unnamed.TicTacToeView;

/** Two game screens play Tic-tac-toe over the local network, for real on loopback. */
@RunWith(RobolectricTestRunner.class)
public class GamesLanPlayTest {

    /** Tic-tac-toe opened from the games hub. */
    static TicTacToeView open(com.calroro.os14launcher.games.GamesActivity hub) throws Exception {
        // Uses the two-argument openGame, so repeated calls open separate game screens from one
        // hub.
        GameActivity activity = GamesHubTest.openGame(hub, unnamed.GameType2.TIC_TAC_TOE).get();
        return (TicTacToeView) activity.findViewById(R.id.game_view);
    }

    static void tap(android.view.View v, float x, float y) {
        // A down and an up at the same point, 40 ms apart, sent straight to the view.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The mode tabs' last one opens the online menu; then "local network" and the given choice. */
    private static void openLanChoice(TicTacToeView v, int choice) {
        // The tap at 7/8 of the width and dp(20) from the top is the point this test uses for the
        // last mode tab.
        tap(v, v.getWidth() * 7 / 8f, v.dp(20));
        GamesHubTest.clickableParent(GamesHubTest.findText(v.hostView.menu, v.getContext().getString(R.string.online_wifi))).performClick();
        GamesHubTest.clickableParent(GamesHubTest.findText(v.hostView.menu, v.getContext().getString(choice))).performClick();
    }

    static void tapCell(TicTacToeView v, int cell) {
        // Cells 0–8 run row by row; x = boardLeft + size·(2·col+1)/6 lands at the centre of a
        // column, and y does the same for rows from dp(80). Cell 4 is column 1, row 1, so both
        // offsets are size·3/6, the board's centre; cell 8 gets size·5/6 on both.
        float size = v.boardSize();
        tap(v, v.boardLeft() + size * (cell % 3 * 2 + 1) / 6f, v.dp(80) + size * (cell / 3 * 2 + 1) / 6f);
    }

    @Test
    public void hostAndGuestPlayMovesAcrossTheLink() throws Exception {
        com.calroro.os14launcher.games.GamesActivity hub = GamesHubTest.startHub();
        TicTacToeView host = open(hub);
        TicTacToeView guest = open(hub);
        openLanChoice(host, R.string.lan_host);
        // Each settle is about 1 s, so the host gets up to about 40 s to open its server socket.
        for (int i = 0; i < 40 && host.hostView.session.serverSocket == null; i++) GamesHubTest.settle();
        LanConnectionManager hosting = host.hostView.session;
        assertNotNull(hosting.serverSocket);
        // The waiting host names the game that the guest opens.
        android.content.Context context = host.getContext();
        // The host's text comes in two forms depending on useFullText; both are formatted with the
        // game's name.
        assertNotNull(GamesHubTest.findText(host.hostView.menu, context.getString(host.hostView.menu.useFullText
                ? R.string.lan_host_how : R.string.lan_host_how_chip, context.getString(R.string.game_tictactoe))));

        openLanChoice(guest, R.string.lan_join);
        // What service discovery hands over once it has resolved the host.
        NsdServiceInfo found = new NsdServiceInfo();
        found.setHost(InetAddress.getLoopbackAddress());
        found.setPort(hosting.serverSocket.getLocalPort());
        LanConnectionManager joining = guest.hostView.session;
        // The connect runs on its own thread so this thread can keep draining the main looper.
        new Thread(() -> joining.connectToService(found)).start();
        // Up to 10 settles, stopping early once both sides report an active local turn.
        for (int i = 0; i < 10 && !(host.hostView.isLocalTurnActive() && guest.hostView.isLocalTurnActive()); i++) GamesHubTest.settle();
        // The host opens the first round and moves first.
        assertEquals(3, host.gameMode);
        assertEquals(3, guest.gameMode);
        assertEquals(1, host.humanMark);
        assertEquals(2, guest.humanMark);

        tapCell(host, 0);
        GamesHubTest.settle();
        // The host's move at cell 0 appears on the guest's board as mark 1.
        assertEquals(1, guest.board[0]);
        tapCell(guest, 4);
        GamesHubTest.settle();
        // The guest's reply at the centre reaches the host as mark 2.
        assertEquals(2, host.board[4]);
        // Out of turn the guest's tap does nothing.
        tapCell(guest, 8);
        GamesHubTest.settle();
        // Cell 8 stays 0 on the host, and the host's session is still active after the ignored
        // tap.
        assertEquals(0, host.board[8]);
        assertTrue(host.hostView.active);
    }
}
