/*
 * Plays online matches from the phone's side while the test answers as the invited friend through
 * a MatchServer started in the test process. inviteFriend points the app at the MatchServer and a
 * LeaderboardServer through shared preferences, opens the invite, reads the waiting match as "p1"
 * and joins it as "friend". Each test then makes one local move, checks that the server recorded
 * it, posts the friend's reply and polls with waitFor until the board shows it. The @After stop
 * shuts both servers down.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calroro.os14launcher.server.LeaderboardServer;
import com.calroro.os14launcher.server.MatchServer;
import com.system.launcher.ios14.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.BaseGameView;
import unnamed.GameType2;
import unnamed.MancalaView;
import unnamed.TicTacToeView;

/** Online matches (Tic-tac-toe, Mancala) through the match server's stand-in, the test playing the invited friend. */
@RunWith(RobolectricTestRunner.class)
public class GamesOnlinePlayTest {

    /**
     * Gives the LeaderboardServer a fresh data folder for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final MatchServer matches = new MatchServer();
    private LeaderboardServer players;

    /**
     * Runs after each test; players stays null when a test fails before inviteFriend creates it.
     */
    @After
    public void stop() {
        matches.stop();
        if (players != null) players.stop();
    }

    /**
     * Polls up to 60 rounds, each moving the main looper 250 ms and sleeping 50 ms of real time so
     * the server threads can answer. It returns quietly once the rounds run out, so the assert
     * after each call reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /** Taps the game's online button at (x, y) and invites a friend, who joins by the code shown; the match's id. */
    private String inviteFriend(BaseGameView game, float x, float y) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        players = new LeaderboardServer(tmp.newFolder("lb"));
        // start() returns the server's base URL, which is stored where the app reads it; commit()
        // writes it before the tap that reads it.
        app.getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE).edit().putString("base_url", players.start()).commit();
        // developer_mode is set together with the match server's URL, in the same preferences
        // file.
        app.getSharedPreferences("online_match", Context.MODE_PRIVATE).edit()
                .putBoolean("developer_mode", true).putString("base_url", matches.start()).commit();
        app.getSharedPreferences("leaderboard", Context.MODE_PRIVATE).edit().putBoolean("named", true).commit();

        // The tap at (x, y) opens the game's online menu; the invite row is reached by its text
        // and clicked through its clickable parent.
        GamesLanPlayTest.tap(game, x, y);
        GamesHubTest.clickableParent(GamesHubTest.findText(game.hostView.menu, app.getString(R.string.online_invite))).performClick();
        // The match exists only after the app's request to the server comes back, hence the poll.
        waitFor(() -> game.hostView.state.match != null);
        // Asking the server as "p1", the phone's own player, lists the new match; its code must
        // also be shown in the menu.
        JSONObject mine = matches.answer("GET", "/matches/me", "p1", new JSONObject()).getJSONArray("matches").getJSONObject(0);
        assertEquals("waiting", mine.getString("status"));
        assertNotNull(GamesHubTest.findText(game.hostView.menu, mine.getString("code")));

        // The friend types the code on their phone.
        matches.answer("POST", "/matches/join", "friend", new JSONObject().put("code", mine.getString("code")));
        return mine.getString("id");
    }

    @Test
    public void invitedFriendJoinsByCodeAndMovesTravelBothWays() throws Exception {
        TicTacToeView game = GamesLanPlayTest.open(GamesHubTest.startHub());
        // Seven eighths of the width and 20 dp down is where the test taps to open the online
        // menu.
        String id = inviteFriend(game, game.getWidth() * 7 / 8f, game.dp(20));
        // Mode 3 is reached once the friend's join reaches the phone.
        waitFor(() -> game.gameMode == 3);
        assertEquals(3, game.gameMode);
        assertEquals(1, game.humanMark);

        // The local move goes to the server, which stores it with data move "0" for cell 0.
        GamesLanPlayTest.tapCell(game, 0);
        waitFor(() -> matchesMoves(id) == 1);
        assertEquals("0", matches.moves(id).get(0).getJSONObject("data").getString("move"));
        // The friend answers with cell 4 at version 4; the phone then draws mark 2 there.
        matches.answer("POST", "/matches/" + id + "/moves", "friend", new JSONObject().put("version", 4).put("type", "4"));
        waitFor(() -> game.board[4] != 0);
        assertEquals(2, game.board[4]);
    }

    @Test
    public void mancalaMovesAreAcceptedOnEachSidesTurn() throws Exception {
        MancalaView game = (MancalaView) GamesHubTest.openGame(GamesHubTest.startHub(), GameType2.MANCALA).get().findViewById(R.id.game_view);
        // storeRects is filled by layoutBoard, so it runs before storeRects[3] gives the tap
        // point.
        game.layoutBoard();
        String id = inviteFriend(game, game.storeRects[3].centerX(), game.storeRects[3].centerY());
        waitFor(() -> game.mode == MancalaView.MODE_ONLINE);
        // Our first pit (4 seeds) on our turn, then the friend's first pit on theirs.
        game.computePitPosition(0);
        GamesLanPlayTest.tap(game, game.seedPos[0], game.seedPos[1]);
        waitFor(() -> matchesMoves(id) == 1);
        assertEquals("0", matches.moves(id).get(0).getJSONObject("data").getString("move"));
        matches.answer("POST", "/matches/" + id + "/moves", "friend", new JSONObject().put("version", 4).put("type", "0"));
        waitFor(() -> game.pitSeeds[7] == 0);
        // Pit 0's 4 seeds put one more seed in each of pits 1 to 4, leaving 0, 5, 5, 5, 5. The
        // friend's pit 7 does the same to pits 8 to 11. Pits 5 and 12 keep 4, and slots 6 and 13
        // stay 0.
        assertArrayEquals(new int[]{0, 5, 5, 5, 5, 4, 0, 0, 5, 5, 5, 5, 4, 0}, game.pitSeeds);
    }

    /**
     * Any exception from the server query gives -1, which never equals the count being waited for,
     * so waitFor keeps polling.
     */
    private int matchesMoves(String id) {
        try {
            return matches.moves(id).size();
        } catch (Exception e) {
            return -1;
        }
    }
}
