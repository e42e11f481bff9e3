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
import desktop.CustomViews.VideoWallpaperView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static MainActivity start() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        HomeWidgetsTest.settle();
        return activity;
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void stillWallpaperBehindThePagesAndUnderTheDockGlass() throws Exception {
        // The host has no system wallpaper: the home draws its blue-violet gradient instead.
        MainActivity home = start();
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

        // The wallpaper screen's result: the home drops its kept wallpaper and draws it again.
        home.refreshWallpaper();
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
        MainActivity home = start();
        assertTrue(home.liveWallpaper instanceof ParallaxView);
        assertSame(home.liveWallpaper, home.rootLayout.getChildAt(0));
        ParallaxView parallax = (ParallaxView) home.liveWallpaper;
        assertNotNull(parallax.backLayer);
        assertEquals(Color.GREEN, parallax.middleLayer.getPixel(1, 1));
        assertEquals(0.9f, parallax.strengthZ, 0.001f);

        // A video applied instead takes the parallax's place; none applied leaves the still wallpaper alone.
        LauncherPrefs.setVideoWallpaper(app, new File(app.getFilesDir(), "clip.mp4").getPath(), true);
        home.refreshWallpaper();
        assertTrue(home.liveWallpaper instanceof VideoWallpaperView);
        assertEquals(-1, home.rootLayout.indexOfChild(parallax));
        LauncherPrefs.setVideoWallpaper(app, null, false);
        home.refreshWallpaper();
        assertNull(home.liveWallpaper);
    }
}
