package com.calroro.os14launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calroro.os14launcher.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start under Robolectric as its host, the way the launcher icon starts the app: a few apps are installed,
 * SplashActivity is launched and each screen it goes on to is followed; a PNG of every screen goes to
 * target/screens/ (a phone-sized screen, 393 x 851 dp). Run with: mvn test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w393dp-h851dp")
public class StartRunner {
    private int shot;

    static void installApps() {
        install(new String[][]{{"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.notes", "Notes"},
                {"com.example.camera", "Camera"}, {"com.example.music", "Music"}});
    }

    /** count apps org.example.app01 .. named App 01 ... */
    static void installApps(int count) {
        String[][] apps = new String[count][];
        for (int i = 1; i <= count; i++) {
            apps[i - 1] = new String[]{String.format("org.example.app%02d", i), String.format("App %02d", i)};
        }
        install(apps);
    }

    static void install(String[][] apps) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String[] a : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = a[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = a[0];
            info.applicationInfo.nonLocalizedLabel = a[1];
            pm.installPackage(info);
            ComponentName main = new ComponentName(a[0], a[0] + (a[0].startsWith("org.") ? ".Main" : ".MainActivity"));
            ActivityInfo activity = pm.addActivityIfNotPresent(main);
            activity.nonLocalizedLabel = a[1];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    void capture(Activity activity) throws Exception {
        // The screens load on their own threads too (the home's icons): they are given a moment.
        HomeScreenTest.settle();
        View root = activity.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("launcher.build.dir", "target"), "screens");
        dir.mkdirs();
        String name = String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name);
    }

    /** Follows the activities that the current one starts, capturing each, for at most a number of steps. */
    Activity follow(Activity current, int steps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                return current;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            current = controller.get();
            capture(current);
            int nextButton = current.getResources().getIdentifier("btn_next", "id", current.getPackageName());
            // The intro: its next button is pressed page by page until it goes on.
            for (int page = 0; page < 12 && current.findViewById(nextButton) != null && !current.isFinishing(); page++) {
                current.findViewById(nextButton).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                capture(current);
            }
        }
        return current;
    }

    @Test
    public void start() throws Exception {
        installApps();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // First run: splash, intro through its pages, home screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        capture(splash);
        follow(splash, 4);
        // A later run: splash, then the home screen.
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        capture(splash);
        follow(splash, 2);
    }
}
