/*
 * Drives the launcher's control centre under Robolectric: each test starts from freshly installed
 * apps and a restarted system watcher, opens the centre with a simulated downward swipe, then
 * works its tiles, sliders, panel editor and media module. Assertions check both the views and the
 * system settings or shadowed services they change. openBySwipe, touch and gridTouch build raw
 * MotionEvent sequences, and HomeScreenTest.settle runs pending main-thread work between steps so
 * checks see the state after the UI has reacted. Outside changes are sent as broadcasts or
 * content-change notices so the watcher's receiver and observer pick them up.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.panel.PanelGridView;
import com.calroro.os14launcher.panel.PanelTileView;
import com.system.launcher.ios14.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import desktop.CustomViews.BoxedVerticalSeekbar;
import unnamed.PanelItem;
import unnamed.SystemWatcher;

/** The control centre the swipe down opens over the home: toggle tiles, sliders, the quick panel editor, the system watcher. */
@RunWith(RobolectricTestRunner.class)
public class ControlCentreTest {

    @Before
    public void installApps() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
        // Each test's application is a new process: the watcher's once-per-process start runs for it.
        SystemWatcher.initialized = false;
        // Cleared with initialized so no static flag set by an earlier test carries into this one.
        unnamed.AppBootstrap.torchWatched = false;
        // Runs the watcher's start-up step on a background coroutine; the test of outside changes
        // relies on its observer and receiver being registered by the time those changes are sent.
        SystemWatcher.start(RuntimeEnvironment.getApplication());
    }

    /** Turns the control centre on in the launcher settings, then swipes down over the right half of the first home page. */
    static MainActivity openBySwipe() throws InterruptedException {
        com.calroro.os14launcher.activity.LauncherSettingsActivity settings = SettingsLauncherTest.open();
        // The setting is a toggle, so it is clicked only when off; clicking it when already on
        // would turn the control centre off.
        if (!settings.binding.cbControlCenter.isChecked()) {
            settings.findViewById(R.id.rl_launcher_control_center).performClick();
            SettingsLauncherTest.settle();
        }
        MainActivity home = HomeMenuTest.start();
        HomeScreenView page = home.homePages.pages.get(0);
        // 80% of the page width puts the swipe in the right half.
        float x = page.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 40, makes four moves 100 px apart in 10 ms steps down to y
        // 440, then lifts at y 500 after 50 ms.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 40f, 0));
        for (int i = 1; i <= 4; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 40f + i * 100f, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 500f, 0));
        // Lets the opening and other pending main-thread work finish before callers check
        // anything.
        HomeScreenTest.settle();
        return home;
    }

    static PanelTileView tile(MainActivity home, String id) {
        // itemViews maps a control id to its view; a missing id gives null and a view that is not
        // a tile fails the cast.
        return (PanelTileView) home.quickPanelView.itemViews.get(id);
    }

    @Test
    public void swipeDownOpensTheControlCentreAndATapOnItsBackdropClosesIt() throws Exception {
        MainActivity home = openBySwipe();
        View panel = home.findViewById(R.id.ll_control_center);
        assertTrue(home.controlCenter.open);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A translation of 0 means the panel has slid fully into place.
        assertEquals(0f, panel.getTranslationY(), 0.5f);
        // The default quick panel holds eight items.
        assertEquals(8, home.quickPanelView.getChildCount());
        // A click on the panel's own root, outside any tile, acts as the backdrop tap.
        panel.performClick();
        HomeScreenTest.settle();
        assertFalse(home.controlCenter.open);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tilesSwitchTheirSettingsAndShowChangesMadeOutside() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Granted so the Bluetooth tile may switch the adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        // A camera that reports a flash gives the torch tile something to switch.
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off so every tile in the loop starts unchecked.
        wifi.setWifiEnabled(false);
        MainActivity home = openBySwipe();

        for (String id : new String[]{"wifi", "bluetooth", "torch", "airplane"}) {
            assertFalse(id, tile(home, id).checked);
            tile(home, id).performClick();
            HomeScreenTest.settle();
            assertTrue(id, tile(home, id).checked);
        }
        // These checks show the clicks reached the services themselves, not only the tiles' looks.
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));

        // Changes made outside reach the tiles through the system watcher.
        wifi.setWifiEnabled(false);
        // The broadcast reaches the watcher's receiver and the notifyChange calls below reach its
        // settings observer; either makes it reload the states and update the tiles.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app.getContentResolver().notifyChange(Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON), null);
        // Rotation is never clicked, so it can only turn checked through the watcher.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        HomeScreenTest.settle();
        assertFalse(tile(home, "wifi").checked);
        assertFalse(tile(home, "airplane").checked);
        assertTrue(tile(home, "rotation").checked);
    }

    /** The home's torch switch made off the main thread (TaskRunnable6 kind 7) turns the camera's torch on and off. */
    @Test
    public void torchSwitchTaskTurnsTheTorchOnAndOff() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        MainActivity home = HomeMenuTest.start();
        // The task is run directly on the test thread rather than through a tile; this camera has
        // no flash characteristic set.
        new unnamed.TaskRunnable6(home, cameras, "0", true).run();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        new unnamed.TaskRunnable6(home, cameras, "0", false).run();
        // Pending main-thread work is run before the torch state is read.
        HomeScreenTest.settle();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** Touches a slider at the given fraction of its height from the top. */
    static void touch(BoxedVerticalSeekbar bar, float fromTop) {
        long t = SystemClock.uptimeMillis();
        // The touch is centred across the bar, with y the given fraction of its height from the
        // top.
        float x = bar.getWidth() / 2f, y = bar.getHeight() * fromTop;
        // Down and up at the same point 20 ms apart, with no move between, act as a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void slidersSetTheBrightnessAndTheVolume() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity home = openBySwipe();
        // A zero height would put every touch at y 0 and make the slider checks meaningless.
        assertTrue(home.brightnessSeekbar.getHeight() > 0);
        // Half way up: 128 of 255, written squared (64).
        touch(home.brightnessSeekbar, 0.5f);
        assertEquals(64, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The top of the bar is its highest value, so the volume goes to the stream's maximum.
        touch(home.volumeSeekbar, 0f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    static void gridTouch(PanelGridView grid, long t, int action, float column, float row) {
        // The grid is treated as four square columns of width/4 and the touch lands in a cell's
        // centre: width 400 gives cell 100, so column 1, row 1 lands at (150, 150).
        float cell = grid.getWidth() / 4f;
        // All events of one gesture share downTime t while each event time is taken fresh.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, (column + 0.5f) * cell, (row + 0.5f) * cell, 0));
    }

    @Test
    public void editedQuickPanelIsKeptAcrossARestart() throws Exception {
        MainActivity home = openBySwipe();
        PanelGridView grid = home.quickPanelView;
        home.findViewById(R.id.cc_edit).performClick();
        // Edit mode must be on before a touch removes or moves items.
        assertTrue(grid.ready);
        // A tap takes the torch (column 1, row 1) off the panel.
        long t = SystemClock.uptimeMillis();
        gridTouch(grid, t, MotionEvent.ACTION_DOWN, 1, 1);
        gridTouch(grid, t, MotionEvent.ACTION_UP, 1, 1);
        HomeScreenTest.settle();
        assertEquals(-1, grid.indexOfItem("torch"));
        assertTrue(home.addableControls.contains("torch"));
        // A long press lifts Wi-Fi (column 1, row 0); it is dropped on the freed cell.
        t = SystemClock.uptimeMillis();
        gridTouch(grid, t, MotionEvent.ACTION_DOWN, 1, 0);
        // Advances the main looper's clock 700 ms while the finger stays down so the press counts
        // as a long press and lifts the tile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        gridTouch(grid, t, MotionEvent.ACTION_MOVE, 1, 1);
        gridTouch(grid, t, MotionEvent.ACTION_UP, 1, 1);
        HomeScreenTest.settle();
        // The add button lists the torch; its row places it in the first free cell.
        home.findViewById(R.id.cc_add).performClick();
        assertNotNull(home.controlsPopup);
        // The popup's content holds a container whose first child lists one row per addable
        // control, each tagged with the control's id.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) home.controlsPopup.getContentView()).getChildAt(0)).getChildAt(0);
        assertEquals("torch", rows.getChildAt(0).getTag());
        rows.getChildAt(0).performClick();
        HomeScreenTest.settle();

        // A new activity reads the saved panel again, so the positions below come from storage
        // rather than from the old views.
        MainActivity again = HomeMenuTest.start();
        PanelItem wifi = again.quickPanelView.items.get(again.quickPanelView.indexOfItem("wifi"));
        PanelItem torch = again.quickPanelView.items.get(again.quickPanelView.indexOfItem("torch"));
        // Wi-Fi now sits in the torch's old cell and the torch in Wi-Fi's old cell, the first free
        // one; nothing is left to add.
        assertEquals(1, wifi.column);
        assertEquals(1, wifi.row);
        assertEquals(1, torch.column);
        assertEquals(0, torch.row);
        assertTrue(again.addableControls.isEmpty());
    }

    @Test
    public void mediaModuleShowsThePlayingSessionAndSendsItsButtons() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        android.media.session.MediaController controller = new android.media.session.MediaSession(app, "player").getController();
        // The player's end of the session: records the transport command the controller sends.
        String[] sent = new String[1];
        // Stands in for the session's remote end: every controller call lands here and only the
        // last method name is kept.
        Object player = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{android.media.session.ISessionController.class}, (proxy, method, args) -> {
                    sent[0] = method.getName();
                    // Primitive return types get false or zero, because a proxy that returns null
                    // for a primitive type throws NullPointerException.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == long.class ? 0L : null;
                });
        // The controller's binder is swapped by reflection so its transport commands reach the
        // proxy.
        java.lang.reflect.Field binder = android.media.session.MediaController.class.getDeclaredField("mSessionBinder");
        binder.setAccessible(true);
        binder.set(controller, player);
        shadowOf(controller).setMetadata(new android.media.MediaMetadata.Builder()
                .putString(android.media.MediaMetadata.METADATA_KEY_TITLE, "Morning Song").build());
        shadowOf(controller).setPlaybackState(new android.media.session.PlaybackState.Builder()
                .setState(android.media.session.PlaybackState.STATE_PLAYING, 0L, 1f).build());
        // Registering the controller lets the media module find it as an active session.
        shadowOf((android.media.session.MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        MainActivity home = openBySwipe();
        com.calroro.os14launcher.panel.PanelMusicView music = (com.calroro.os14launcher.panel.PanelMusicView) home.quickPanelView.itemViews.get("music");
        assertEquals("Morning Song", music.titleView.getText().toString());
        // While the session plays, the button is labelled pause, and a click must send pause to
        // the session.
        assertEquals(app.getString(R.string.cc_pause), music.playButton.getContentDescription());
        music.playButton.performClick();
        HomeScreenTest.settle();
        assertEquals("pause", sent[0]);
    }
}
