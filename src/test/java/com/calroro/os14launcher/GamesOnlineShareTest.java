/*
 * Checks that the online invite's Share button hands the match code to the system share chooser
 * and closes the invite. The test starts a MatchServer and a LeaderboardServer, stores their URLs
 * and the developer and named flags in shared preferences, and opens Tic-tac-toe. It then opens
 * the invite and polls until the Share row appears. It reads the match code from the server as
 * "p1", clicks Share and inspects the activity the app started.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calroro.os14launcher.server.LeaderboardServer;
import com.calroro.os14launcher.server.MatchServer;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.TicTacToeView;

/** The online invite's Share button shares the match code and closes the invite dialog. */
@RunWith(RobolectricTestRunner.class)
public class GamesOnlineShareTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final MatchServer matches = new MatchServer();
    private LeaderboardServer players;

    @After
    public void stop() {
        // players is null only if the test failed before creating it.
        matches.stop();
        if (players != null) players.stop();
    }

    @Test
    public void shareSendsTheCodeAndClosesTheInvite() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        players = new LeaderboardServer(tmp.newFolder("lb"));
        app.getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE).edit().putString("base_url", players.start()).commit();
        // developer_mode is stored with the match server's URL before the game opens the invite.
        app.getSharedPreferences("online_match", Context.MODE_PRIVATE).edit()
                .putBoolean("developer_mode", true).putString("base_url", matches.start()).commit();
        app.getSharedPreferences("leaderboard", Context.MODE_PRIVATE).edit().putBoolean("named", true).commit();

        TicTacToeView game = GamesLanPlayTest.open(GamesHubTest.startHub());
        GamesLanPlayTest.tap(game, game.getWidth() * 7 / 8f, game.dp(20));
        GamesHubTest.clickableParent(GamesHubTest.findText(game.hostView.menu, app.getString(R.string.online_invite))).performClick();
        // The Share row appears only once the match is created on the server, so the test polls
        // for it up to 60 times: 250 ms of looper time and 50 ms of real sleep per round.
        for (int i = 0; i < 60 && GamesHubTest.findText(game.hostView.menu, app.getString(R.string.online_share)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // The same code the phone received is read back from the server, querying as "p1".
        String code = matches.answer("GET", "/matches/me", "p1", new org.json.JSONObject())
                .getJSONArray("matches").getJSONObject(0).getString("code");

        GamesHubTest.clickableParent(GamesHubTest.findText(game.hostView.menu, app.getString(R.string.online_share))).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The chooser wraps the real send intent in EXTRA_INTENT; its text must hold the code.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        assertEquals(View.GONE, game.hostView.menu.dimOverlay.getVisibility());
    }
}
