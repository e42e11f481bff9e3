/*
 * Drives the challenge flow from a finished Sudoku game against a local LeaderboardServer: the
 * challenge button first sends the player to the profile screen for a name, the confirmed result
 * brings up the level dialog, and confirming a level starts the challenges screen with the id the
 * server returned. startServer writes the games list and the challenge answer into a temporary
 * folder, stores the server's URL under base_url in the leaderboard_server preferences, and clears
 * ChallengeRepository's cached games. stopServer stops the server after each test.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calroro.os14launcher.games.ChallengesActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.BackgroundExecutors;
import unnamed.ChallengeRepository;

/** Challenging friends from a game's result: name first, then the level dialog (GameStartTask), then the server. */
@RunWith(RobolectricTestRunner.class)
public class GamesChallengeStartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LeaderboardServer server;

    @Before
    public void startServer() throws Exception {
        File folder = tmp.newFolder("lb");
        // Sudoku is listed with three settings, easy, medium and hard, which the level dialog
        // shows as choices 0 to 2.
        Files.write(new File(folder, "games.json").toPath(), ("{\"games\":[{\"game\":\"sudoku\",\"rule\":\"time_asc\","
                + "\"settings\":[\"easy\",\"medium\",\"hard\"]}]}").getBytes(StandardCharsets.UTF_8));
        // The id new1 in this file is the one asserted as the started screen's challenge extra.
        Files.write(new File(folder, "challenges.json").toPath(),
                "{\"id\":\"new1\",\"game_key\":\"sudoku\"}".getBytes(StandardCharsets.UTF_8));
        server = new LeaderboardServer(folder);
        RuntimeEnvironment.getApplication().getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE)
                .edit().putString("base_url", server.start()).commit();
        // These static fields live on between tests in one process, so they are reset to make the
        // games list be fetched again from this server.
        ChallengeRepository.cachedGames = null;
        ChallengeRepository.refreshing = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void resultsChallengeButtonAsksTheNameThenCreatesTheChallengeAtThePickedLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The game's own level setting (medium) is the one first picked.
        app.getSharedPreferences("game_sudoku", Context.MODE_PRIVATE).edit().putInt("level", 1).commit();
        GameActivity activity = GamesHubTest.openGame(unnamed.GameType2.SUDOKU).get();
        GamesHubTest.settle();
        // Shows the result directly with a score of 5 instead of playing the puzzle through.
        activity.showGameOver(5, false, -1);
        GamesHubTest.clickableParent(GamesHubTest.findText(activity.multiplayerPanel, activity.getString(R.string.res_challenge))).performClick();

        // No name yet: the profile screen asks for it; it comes back confirmed.
        Intent profile = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Marks the player as named before the result comes back, as a saved profile would.
        BackgroundExecutors.getPrefs(app).edit().putBoolean("named", true).commit();
        shadowOf(activity).receiveResult(profile, android.app.Activity.RESULT_OK, new Intent());
        // Three settle passes give the work the result starts time to bring up the dialog.
        for (int i = 0; i < 3; i++) GamesHubTest.settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(activity.leaveDialog.choices[1].isSelected());
        // Picking hard must select choice 2 and clear choice 1, so only one level is selected at a
        // time.
        activity.leaveDialog.choices[2].performClick();
        assertTrue(activity.leaveDialog.choices[2].isSelected());
        assertTrue(!activity.leaveDialog.choices[1].isSelected());
        // Confirming the level sends the challenge to the server and then starts the challenges
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 3; i++) GamesHubTest.settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChallengesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("new1", started.getStringExtra("challenge"));
    }
}
