/*
 * JUnit rule that starts a ContentServer on the themes-content folder before each test and
 * publishes its base address through the ContentUrls system property. After the test it clears the
 * property and stops the server. It also fetches served content by app URL, and opens launcher
 * settings or the wallpapers screen from a fresh home screen.
 */
package com.calroro.os14launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.server.ContentServer;
import com.calroro.os14launcher.util.ContentUrls;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import unnamed.ShortcutClickListener;

/** Runs the replacement catalogue server on src/test/resources/themes-content and points the app at it. */
public class ThemesContentRule extends ExternalResource {
    public ContentServer server;
    public String base;

    @Override
    protected void before() throws Throwable {
        server = new ContentServer(new File("src/test/resources/themes-content"));
        // start() returns the base address, which is published as a property before any activity
        // in the test reads content.
        base = server.start();
        System.setProperty(ContentUrls.BASE_PROPERTY, base);
    }

    @Override
    protected void after() {
        // The property is cleared before the server stops, so no later test reads the address of a
        // stopped server.
        System.clearProperty(ContentUrls.BASE_PROPERTY);
        server.stop();
    }

    public String get(String appUrl) throws Exception {
        // ContentUrls.resolve maps the app URL onto the test server. The \A delimiter makes
        // Scanner return the whole body as one token; an empty body makes next() throw.
        try (InputStream in = new URL(ContentUrls.resolve(appUrl)).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** From the start: the home screen's menu entry "Launcher settings" (ShortcutClickListener kind 0) opens the launcher settings. */
    public static LauncherSettingsActivity openLauncherSettings() throws InterruptedException {
        FileExplorerApp.closeDatabase();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        new ShortcutClickListener(home, home.getWindow().getDecorView(), (byte) 0).run();
        return Robolectric.buildActivity(LauncherSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** From the start: launcher settings' wallpapers row opens the wallpapers screen. */
    public static WallpapersActivity openWallpapers() throws InterruptedException {
        LauncherSettingsActivity settings = openLauncherSettings();
        settings.findViewById(com.system.launcher.ios14.R.id.rl_wallpapers).performClick();
        return Robolectric.buildActivity(WallpapersActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }
}
