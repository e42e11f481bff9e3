package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.calroro.os14launcher.activity.MainActivity;

import desktop.CustomViews.ParallaxView;
import desktop.CustomViews.ThreeDWallpaperView;
import desktop.CustomViews.VideoWallpaperView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.LauncherPrefs;
import unnamed.WallpaperBackgroundDrawable;

/** The wallpaper behind the home pages: the system's still picture, the dock's glass over it, and the live kinds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWallpaperTest {

    @Before
    public void installApps() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(5);
    }

    private static ActivityController<MainActivity> start() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        HomeWidgetsTest.settle();
        return controller;
    }

    /** The wallpaper screens over the home are left: the home comes to the front again. */
    private static void comeBack(ActivityController<MainActivity> controller) throws InterruptedException {
        controller.pause().stop().restart().start().resume();
        HomeWidgetsTest.settle();
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void stillWallpaperBehindThePagesAndUnderTheDockGlass() throws Exception {
        // The host has no system wallpaper: the home draws its blue-violet gradient instead.
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        Bitmap behind = ((BitmapDrawable) home.rootLayout.getBackground()).getBitmap();
        assertEquals(0xFF2B5876, behind.getPixel(behind.getWidth() / 2, 0));
        assertEquals(behind, home.getWallpaperBitmap());

        // The dock's glass draws the part of the wallpaper behind it under a light tint.
        assertTrue(home.homeDock.getBackground() instanceof WallpaperBackgroundDrawable);
        Bitmap dock = Bitmap.createBitmap(home.homeDock.getWidth(), home.homeDock.getHeight(), Bitmap.Config.ARGB_8888);
        home.homeDock.draw(new Canvas(dock));
        int glass = dock.getPixel(dock.getWidth() / 2, 4);
        int under = behind.getPixel(home.homeDock.getLeft() + dock.getWidth() / 2, home.homeDock.getTop() + 4);
        assertTrue(Integer.toHexString(glass) + " over " + Integer.toHexString(under),
                Color.red(glass) > Color.red(under) && Color.blue(glass) > Color.blue(under) && Color.blue(glass) > Color.red(glass));

        // Back on the home from the wallpaper screens, it drops its kept wallpaper and draws it again.
        comeBack(controller);
        assertTrue(behind != ((BitmapDrawable) home.rootLayout.getBackground()).getBitmap());
        assertNull(home.liveWallpaper);
    }

    @Test
    public void liveWallpaperAppliedIsDrawnBehindThePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] layers = new String[3];
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            File file = new File(app.getFilesDir(), "layer" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                solid(colors[i]).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            layers[i] = file.getPath();
        }
        LauncherPrefs.setParallaxWallpaper(app, true, layers[0], layers[1], layers[2], 0.2f, 0.5f, 0.9f);
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        assertTrue(home.liveWallpaper instanceof ParallaxView);
        assertSame(home.liveWallpaper, home.rootLayout.getChildAt(0));
        ParallaxView parallax = (ParallaxView) home.liveWallpaper;
        assertNotNull(parallax.backLayer);
        assertEquals(Color.GREEN, parallax.middleLayer.getPixel(1, 1));
        assertEquals(0.9f, parallax.strengthZ, 0.001f);

        // A video applied instead (as the wallpaper screen stores it) takes the parallax's place once the home is back.
        LauncherPrefs.setVideoWallpaper(app, new File(app.getFilesDir(), "clip.mp4").getPath(), true);
        comeBack(controller);
        assertTrue(home.liveWallpaper instanceof VideoWallpaperView);
        assertEquals(-1, home.rootLayout.indexOfChild(parallax));
        // Then a 3D picture: its subject layer is read in for the view.
        LauncherPrefs.set3DWallpaper(app, true, layers[2], null, 5f, 1f, false, 10, 10);
        comeBack(controller);
        assertTrue(home.liveWallpaper instanceof ThreeDWallpaperView);
        assertEquals(Color.BLUE, ((ThreeDWallpaperView) home.liveWallpaper).subject.getPixel(1, 1));
        LauncherPrefs.set3DWallpaper(app, false, null, null, 0f, 1f, false, 0, 0);
        comeBack(controller);
        assertNull(home.liveWallpaper);
    }
}
