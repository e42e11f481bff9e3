package com.calroro.os14launcher;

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

import unnamed.TicTacToeView;

/** An online match of Tic-tac-toe through the match server's stand-in, the test playing the invited friend. */
@RunWith(RobolectricTestRunner.class)
public class GamesOnlinePlayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final MatchServer matches = new MatchServer();
    private LeaderboardServer players;

    @After
    public void stop() {
        matches.stop();
        if (players != null) players.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    @Test
    public void invitedFriendJoinsByCodeAndMovesTravelBothWays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        players = new LeaderboardServer(tmp.newFolder("lb"));
        app.getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE).edit().putString("base_url", players.start()).commit();
        app.getSharedPreferences("online_match", Context.MODE_PRIVATE).edit()
                .putBoolean("developer_mode", true).putString("base_url", matches.start()).commit();
        app.getSharedPreferences("leaderboard", Context.MODE_PRIVATE).edit().putBoolean("named", true).commit();

        TicTacToeView game = GamesLanPlayTest.open(GamesHubTest.startHub());
        GamesLanPlayTest.tap(game, game.getWidth() * 7 / 8f, game.dp(20));
        GamesHubTest.clickableParent(GamesHubTest.findText(game.hostView.menu, app.getString(R.string.online_invite))).performClick();
        waitFor(() -> game.hostView.state.match != null);
        JSONObject mine = matches.answer("GET", "/matches/me", "p1", new JSONObject()).getJSONArray("matches").getJSONObject(0);
        assertEquals("waiting", mine.getString("status"));
        assertNotNull(GamesHubTest.findText(game.hostView.menu, mine.getString("code")));

        // The friend types the code on their phone.
        matches.answer("POST", "/matches/join", "friend", new JSONObject().put("code", mine.getString("code")));
        waitFor(() -> game.gameMode == 3);
        assertEquals(3, game.gameMode);
        assertEquals(1, game.humanMark);

        GamesLanPlayTest.tapCell(game, 0);
        String id = mine.getString("id");
        waitFor(() -> matchesMoves(id) == 1);
        assertEquals("0", matches.moves(id).get(0).getJSONObject("data").getString("move"));
        matches.answer("POST", "/matches/" + id + "/moves", "friend", new JSONObject().put("version", 4).put("type", "4"));
        waitFor(() -> game.board[4] != 0);
        assertEquals(2, game.board[4]);
    }

    private int matchesMoves(String id) {
        try {
            return matches.moves(id).size();
        } catch (Exception e) {
            return -1;
        }
    }
}
