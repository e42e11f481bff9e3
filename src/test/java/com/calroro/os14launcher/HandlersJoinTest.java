/*
 * Drives one handler of each kind through the screen or system event that calls it. A coin flip's
 * end-of-animation step sets the coin face, Extract all asks for a target folder, a torch change
 * reaches the control centre tile, and a Sum cross deal is checked for a single solution. Each
 * test opens its tool, game or home screen, triggers the event, advances the main looper and
 * checks the state the handler left behind. Fixed qualifiers and native graphics keep view sizes
 * and drawing the same for every run.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import unnamed.GameType2;
import unnamed.RandomTool;
import unnamed.SudokuSolver;
import unnamed.SumCrossView;
import unnamed.SystemWatcher;

/** Handlers reached where the program uses them: coin flip end, zip extract buttons, torch watcher, sum-cross givens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandlersJoinTest {

    /** Flip: the coin lands (AnimatorCallbackAdapter kind 1) on the face the result names. */
    @Test
    public void coinLandsOnTheFaceItReports() throws Exception {
        ToolActivity a = ToolsPanelsTest.open("RANDOM").get();
        RandomTool tool = (RandomTool) a.panel;
        // Six flips in a row: after each one, 1200 ms of looper time lets the coin animation
        // finish at progress 1. The face shown must then agree with the result text.
        for (int i = 0; i < 6; i++) {
            ToolsPanelsTest.click(a, R.string.tl_random_flip);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            assertEquals(1f, tool.coinView.progress, 0f);
            boolean heads = a.getString(R.string.tl_random_heads).contentEquals(tool.coinResult.getText());
            assertEquals(heads, tool.coinView.forceOn);
        }
        // Each flip is counted exactly once, as heads or tails.
        assertEquals(6, tool.heads + tool.tails);
    }

    /** Open an archive, Extract all (BooleanClickListener kind 0): the folder picker is asked for, the whole size kept. */
    @Test
    public void zipExtractAllAsksForTheFolder() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.zip");
        // Two entries of "hello", 5 bytes each, give 10 bytes in total, the size Extract all must
        // store.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"a.txt", "b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write("hello".getBytes());
                out.closeEntry();
            }
        }
        ToolActivity a = ToolsPanelsTest.open("ZIP").get();
        ToolsPanelsTest.click(a, R.string.ap_zip_open);
        ShadowActivity shadow = shadowOf(a);
        // Open sends a file-picker request; the test answers it with the zip's file URI.
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        // The page shows the read's progress and looks again 150 ms later until the entries are read.
        for (int i = 0; i < 100 && ToolsPanelsTest.withText(a.panel, a.getString(R.string.ap_zip_extract_all)) == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
            ToolsPanelsTest.settle(2);
        }
        ToolsPanelsTest.click(a, R.string.ap_zip_extract_all);
        Intent tree = shadow.getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", tree.getAction());
        // The page keeps its choice in prefs: all entries (only_chosen false) and 10 bytes to
        // extract.
        android.content.SharedPreferences prefs = ((unnamed.ZipToolPage) a.panel).prefs;
        assertFalse(prefs.getBoolean("only_chosen", true));
        assertEquals(10L, prefs.getLong("extract_bytes", 0));
    }

    /** The torch turned on by another app reaches the control centre's tile (TorchStateListener). */
    @Test
    public void torchChangedOutsideReachesTheTile() throws Exception {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
        // Both started flags are reset so that start registers its camera listener again in this
        // test.
        SystemWatcher.initialized = false;
        unnamed.AppBootstrap.torchWatched = false;
        Context app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera "0" reports a flash unit, so the torch can be switched on it.
        shadowOf(cameras).addCamera("0", flash);
        SystemWatcher.start(RuntimeEnvironment.getApplication());
        MainActivity home = ControlCentreTest.openBySwipe();
        assertFalse(ControlCentreTest.tile(home, "torch").checked);
        // Turning the torch on through CameraManager stands for another app; only the listener can
        // carry it to the tile.
        cameras.setTorchMode("0", true);
        HomeScreenTest.settle();
        assertTrue(ControlCentreTest.tile(home, "torch").checked);
    }

    /** Sum cross deals a puzzle whose given cells leave one solution (SudokuSolver), shown from the start. */
    @Test
    public void sumCrossDealsAPuzzleWithOneSolution() throws Exception {
        GameActivity activity = GamesHubTest.openGame(GameType2.SUM_CROSS).get();
        SumCrossView game = (SumCrossView) activity.findViewById(R.id.game_view);
        // The deal is waited for up to 200 rounds of 20 ms sleep plus a main-looper idle.
        for (int i = 0; i < 200 && !game.playing; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(game.playing);
        assertNotNull(game.puzzle);
        // A count of 1 from countSolutions(2) is taken as a puzzle with a unique solution.
        assertEquals(1, new SudokuSolver(game.puzzle).countSolutions(2));
        for (int i = 0; i < game.values.length; i++) {
            // Every given cell shows its solution value from the start; other cells are not
            // checked.
            if (game.puzzle.fixed[i]) assertEquals(game.puzzle.solution[i], game.values[i]);
        }
    }
}
