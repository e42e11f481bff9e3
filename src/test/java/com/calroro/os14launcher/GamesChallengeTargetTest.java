package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calroro.os14launcher.games.ChallengeActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.server.LeaderboardServer;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.ColourGateView;

/** A friend's challenge opened from its link: the game's final score is held against the sender's (its id is unique among the tests: the server client caches GET answers by path). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamesChallengeTargetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LeaderboardServer server;

    @Before
    public void startServer() throws Exception {
        File folder = tmp.newFolder("lb");
        // The challenge file sits under challenges/, named by the id beat3 that the link carries.
        new File(folder, "challenges").mkdirs();
        // The sender's score of 3 is the target: the player must go above it to win.
        Files.write(new File(folder, "challenges/beat3.json").toPath(),
                "{\"game_key\":\"colour_gate\",\"score\":3,\"display_name\":\"Ann\"}".getBytes(StandardCharsets.UTF_8));
        server = new LeaderboardServer(folder);
        RuntimeEnvironment.getApplication().getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE)
                .edit().putString("base_url", server.start()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the link, taps Play and plays the game to its end with the given score. */
    private GameActivity playChallenge(int score) throws Exception {
        // A new challenge screen is built for each play, so the two plays in the test share no
        // screen state.
        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gameschallenge://challenge/beat3"))).setup().get();
        GamesHubTest.settle();
        GamesHubTest.clickableParent(GamesHubTest.findText(screen.contentLayout, screen.getString(R.string.chl_play))).performClick();
        // The game screen is built from the very intent Play started, so it carries the challenge
        // it was opened for.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ColourGateView view = (ColourGateView) game.findViewById(R.id.game_view);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at 50, 50 make the tap that starts play.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        view.score = score;
        // At most 7200 steps; the loop ends as soon as running turns false.
        for (int i = 0; i < 120 * 60 && view.running; i++) view.update();
        return game;
    }

    @Test
    public void scoreAboveTheTargetWinsAndOneAtOrBelowLoses() throws Exception {
        GameActivity won = playChallenge(4);
        assertEquals(won.getString(R.string.game_you_win), won.multiplayerPanel.titleView.getText().toString());
        // 3 equals the target, which counts as a loss, so the title names the sender.
        GameActivity lost = playChallenge(3);
        assertEquals(lost.getString(R.string.lan_they_win, "Ann"), lost.multiplayerPanel.titleView.getText().toString());
    }
}
