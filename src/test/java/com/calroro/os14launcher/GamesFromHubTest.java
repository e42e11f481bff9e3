/*
 * Opens single games through GamesHubTest's hub helpers and checks one detail of each: Word
 * Search's status comes from its word list, a name saved on the profile screen during a Sudoku
 * challenge closes that screen with RESULT_OK and brings up the level dialog, and Lamp Grid's
 * header text ends with its count of unlit cells. Native graphics mode makes the draw calls run
 * the real Canvas drawing into the bitmaps. The challenge test starts its own LeaderboardServer on
 * a temporary folder and stops it in a finally block.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;
import com.calroro.os14launcher.server.LeaderboardServer;
import com.system.launcher.ios14.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChallengeRepository;
import unnamed.GameType2;
import unnamed.LampGridGame;
import unnamed.WordList;
import unnamed.WordSearchView;

/** Games, each reached from the home screen's games hub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesFromHubTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void wordSearchDrawsItsThemeAsTheStatus() throws Exception {
        GameActivity activity = GamesHubTest.openGame(GameType2.WORD_SEARCH).get();
        WordSearchView view = (WordSearchView) activity.gameView;
        // The board is not ready at once; up to 20 settle passes wait for it, and the next assert
        // fails if it never comes.
        for (int i = 0; i < 20 && !view.boardReady; i++) GamesHubTest.settle();
        assertTrue(view.boardReady);
        // The status must be one of the resource ids in WordList.IDS, compared as ints.
        assertTrue(Arrays.stream(WordList.IDS).anyMatch(id -> id == view.statusRes));
        // Math.max(1, ...) keeps the bitmap at least 1 by 1, since createBitmap rejects a width or
        // height of 0.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aNewNameSavedForAChallengeClosesTheNameScreenWithItsResult() throws Exception {
        File folder = tmp.newFolder("lb");
        // The same Sudoku entry with three settings as in the challenge start test, so the level
        // dialog can open.
        Files.write(new File(folder, "games.json").toPath(), ("{\"games\":[{\"game\":\"sudoku\",\"rule\":\"time_asc\","
                + "\"settings\":[\"easy\",\"medium\",\"hard\"]}]}").getBytes(StandardCharsets.UTF_8));
        LeaderboardServer server = new LeaderboardServer(folder);
        RuntimeEnvironment.getApplication().getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE)
                .edit().putString("base_url", server.start()).commit();
        // Static state survives from other tests, so it is cleared for the games list to be
        // fetched from this server.
        ChallengeRepository.cachedGames = null;
        ChallengeRepository.refreshing = false;
        // The finally block stops the server even when an assertion fails.
        try {
            GameActivity activity = GamesHubTest.openGame(GameType2.SUDOKU).get();
            GamesHubTest.settle();
            activity.showGameOver(5, false, -1);
            GamesHubTest.clickableParent(GamesHubTest.findText(activity.multiplayerPanel, activity.getString(R.string.res_challenge))).performClick();
            // The intent sent for a result both builds the profile screen and is handed back with
            // its result below.
            Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
            PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, asked).setup().get();
            GamesHubTest.settle();
            profile.nameInput.setText("Zed");
            profile.saveButton.performClick();
            // Up to three settle passes, stopping early once the profile screen is finishing.
            for (int i = 0; i < 3 && !profile.isFinishing(); i++) GamesHubTest.settle();
            assertTrue(profile.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
            // Its result starts the challenge: the level dialog comes up.
            shadowOf(activity).receiveResult(asked, shadowOf(profile).getResultCode(), new Intent());
            for (int i = 0; i < 3; i++) GamesHubTest.settle();
            assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGameHeaderShowsItsCountInTheText() throws Exception {
        GameActivity activity = GamesHubTest.openGame(GameType2.LAMP_GRID).get();
        LampGridGame view = (LampGridGame) activity.gameView;
        for (int i = 0; i < 20 && !view.started; i++) GamesHubTest.settle();
        assertTrue(view.started);
        // The header text must end with a space and the current number of unlit cells, as
        // countUnlitCells gives it.
        assertTrue(view.getTimerText().endsWith(" " + view.countUnlitCells()));
        // Drawing once checks the board renders in its started state without throwing.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }
}
