/*
 * Robolectric tests of the games hub, plus the shared helpers the other game tests use. startHub
 * reaches the hub the way the program does: Explore built from the home menu's intent, its games
 * card clicked and the started intent turned into GamesActivity. openGame types a title into the
 * hub's search, taps the filtered tile and builds GameActivity from the intent that tap started.
 * settle drains the main looper with short sleeps so background work can post its results.
 * DayClock.fixedDay pins the day for a test, and the popular-row test points the hub at a
 * LeaderboardServer through the "leaderboard_server" preferences.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.tools.ExploreActivity;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DayClock;
import unnamed.GameRepository;
import unnamed.GameType2;
import unnamed.SearchBar;

/** The games hub: its sections, a tile opening its game, the day's game and the search. */
@RunWith(RobolectricTestRunner.class)
public class GamesHubTest {

    @After
    public void clearDay() {
        // Restoring -1 after each test keeps a day pinned by one test from carrying into the next.
        DayClock.fixedDay = -1;
    }

    static void settle() throws InterruptedException {
        // 40 rounds of draining the main looper and sleeping 25 ms, about 1 s per call; callers
        // loop it when background work needs longer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The hub as the program opens it: the home screen's menu, Explore, its games card. */
    static GamesActivity startHub() throws Exception {
        return startHubController().get();
    }

    /**
     * Returns the controller rather than the activity, so a caller can drive the hub's lifecycle
     * further.
     */
    static ActivityController<GamesActivity> startHubController() throws Exception {
        // An earlier test's home left in edit mode was never stopped (a stop ends the edit mode's controller).
        unnamed.ClickDelegate.dismiss();
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, ToolsExploreTest.exploreFromTheHomeMenu()).setup().get();
        ToolsExploreTest.clickable(ToolsExploreTest.card(explore, R.string.games_title)).performClick();
        // getNextStartedActivity takes the intent the card's click recorded; the next line checks
        // it targets GamesActivity.
        Intent games = shadowOf(explore).getNextStartedActivity();
        assertEquals(GamesActivity.class.getName(), games.getComponent().getClassName());
        ActivityController<GamesActivity> hub = Robolectric.buildActivity(GamesActivity.class, games).setup();
        // Settling after setup lets the hub finish building its sections before callers read them.
        settle();
        return hub;
    }

    /** A game opened from the hub: its title typed in the search, its tile tapped; the game screen started with that intent. */
    static ActivityController<GameActivity> openGame(GamesActivity hub, GameType2 game) throws Exception {
        // The title comes from the game's titleRes, so the typed search text matches the tile
        // label exactly.
        String title = hub.getString(game.titleRes);
        find(hub.getWindow().getDecorView(), SearchBar.class).input.setText(title);
        settle();
        // After filtering, the first child of contentLayout holds the results grid; the label's
        // nearest clickable ancestor is the tile.
        clickableParent(findText(hub.contentLayout.getChildAt(0), title)).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        // The started intent's "game" extra equals the enum constant's name.
        assertEquals(game.name(), started.getStringExtra("game"));
        return Robolectric.buildActivity(GameActivity.class, started).setup();
    }

    /** A game opened from the hub that the program opens from the home screen. */
    static ActivityController<GameActivity> openGame(GameType2 game) throws Exception {
        // Each call builds a fresh hub; the LAN tests use the two-argument form instead, so both
        // game screens share one hub.
        return openGame(startHub(), game);
    }

    /** The first view under root showing exactly this text, or null. */
    static TextView findText(View root, String text) {
        // No click-listener check here, unlike button in GamesGameMenuTest, so a title can match
        // before a button with the same text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T> T find(View root, Class<T> type) {
        // The root itself is tested first, then its subtree depth-first; the first instance found
        // is returned.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View clickableParent(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void sectionsShowAndATileOpensItsGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The day is pinned before anything is recorded, so the play and the hub's sections fall
        // on the same day.
        DayClock.fixedDay = 20000;
        new DayClock(app).recordGame(GameType2.HOOP_SHOT, false);
        // commit() writes synchronously, so the best score of 12, keyed by the enum name, is
        // stored before the hub reads it.
        app.getSharedPreferences("games_best", Context.MODE_PRIVATE).edit().putInt("HOOP_SHOT", 12).commit();
        GamesActivity hub = startHub();
        View content = hub.contentLayout;
        assertNotNull(findText(content, hub.getString(R.string.eng_continue_playing)));
        assertNotNull(findText(content, hub.getString(R.string.eng_new_for_you)));
        assertNotNull(findText(content, hub.getString(GameType2.HOOP_SHOT.getCategory().titleRes)));
        // The played game leads the continue-playing row; its tile opens it.
        ViewGroup sections = hub.contentLayout;
        int at = sections.indexOfChild(findText(content, hub.getString(R.string.eng_continue_playing)));
        // Each section is a title followed by a container whose first child is the tile row, hence
        // at + 1 and then child 0.
        ViewGroup row = (ViewGroup) ((ViewGroup) sections.getChildAt(at + 1)).getChildAt(0);
        // Only one game was played, so the continue-playing row has exactly one tile.
        assertEquals(1, row.getChildCount());
        // The tile shows the best score kept by the game screen.
        assertNotNull(findText(row, hub.getString(R.string.games_best, 12)));
        row.getChildAt(0).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("HOOP_SHOT", started.getStringExtra("game"));
    }

    @Test
    public void dailyCardStartsTheDaysGame() throws Exception {
        DayClock.fixedDay = 20002;
        GamesActivity hub = startHub();
        // The expected game is computed with the same pinned day, so the test holds whichever game
        // that day picks.
        GameType2 daily = GameRepository.getDailyGame(hub);
        clickableParent(findText(hub.contentLayout, hub.getString(R.string.eng_today_play))).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(daily.name(), started.getStringExtra("game"));
        // A run started from the day's card carries "daily" = true.
        assertTrue(started.getBooleanExtra("daily", false));
    }

    @Test
    public void searchShowsOnlyMatchingGames() throws Exception {
        GamesActivity hub = startHub();
        SearchBar search = find(hub.getWindow().getDecorView(), SearchBar.class);
        String title = hub.getString(GameType2.HOOP_SHOT.titleRes);
        search.input.setText(title);
        settle();
        // The first child of contentLayout is the results grid while a search is active.
        GridLayout grid = (GridLayout) hub.contentLayout.getChildAt(0);
        assertNotNull(findText(grid, title));
        // The other game's title must be filtered out, not just ranked lower.
        assertNull(findText(grid, hub.getString(GameType2.COLOUR_GATE.titleRes)));
        // A string expected to match no game title, which makes the hub show search_none.
        search.input.setText("zzqqxx");
        settle();
        assertNotNull(findText(hub.contentLayout, hub.getString(R.string.search_none)));
    }
    @Test
    public void popularRowComesFromTheServer() throws Exception {
        java.io.File folder = java.nio.file.Files.createTempDirectory("lb").toFile();
        // Three keys, one of which names no game; lower-case keys map to enum names, so
        // "hoop_shot" becomes HOOP_SHOT.
        java.nio.file.Files.write(new java.io.File(folder, "popular.json").toPath(),
                "{\"games\":[{\"key\":\"hoop_shot\"},{\"key\":\"no_such\"},{\"key\":\"colour_gate\"}]}".getBytes("UTF-8"));
        com.calroro.os14launcher.server.LeaderboardServer server = new com.calroro.os14launcher.server.LeaderboardServer(folder);
        // start() returns the server's base URL, which the hub reads from these preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE)
                .edit().putString("base_url", server.start()).commit();
        try {
            GamesActivity hub = startHub();
            // The extra settle gives the popular-row request time to return.
            settle();
            TextView title = findText(hub.contentLayout, hub.getString(R.string.eng_popular));
            assertNotNull(title);
            ViewGroup row = (ViewGroup) ((ViewGroup) hub.contentLayout.getChildAt(hub.contentLayout.indexOfChild(title) + 1)).getChildAt(0);
            // Keys that name no game are left out.
            assertEquals(2, row.getChildCount());
            // With "no_such" dropped and the order kept, the second tile is colour_gate.
            row.getChildAt(1).performClick();
            assertEquals("COLOUR_GATE", shadowOf(hub).getNextStartedActivity().getStringExtra("game"));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
