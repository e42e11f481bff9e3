/*
 * Runs IntroActivity under the plain Application with native graphics, so views draw into real
 * bitmaps. installApp registers a package in both PackageManager and LauncherApps, and png renders
 * a view into a PNG in the build folder's screens directory. The tests walk all eight pages
 * through to MainActivity, grant the location row and record a declined notification prompt. They
 * also step back and skip, and check that the page, button text, skip button and selected dot
 * survive recreation.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartIntroTest {

    static void png(View root, String name) throws Exception {
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap rejects zero sizes.
        // For example, a view not yet laid out at 0x0 still gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The launcher.build.dir system property picks the output root, and target is used when
        // the property is unset.
        File dir = new File(System.getProperty("launcher.build.dir", "target"), "screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Installs an app with a launcher activity, as the launcher sees it through LauncherApps. */
    static void installApp(String pkg, String label) {
        // The activity, its ApplicationInfo and the PackageInfo all share one ApplicationInfo
        // object, so the package name and label agree across them.
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new android.content.pm.ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.applicationInfo.nonLocalizedLabel = label;
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        info.activities = new android.content.pm.ActivityInfo[]{activity};
        shadowOf(app.getPackageManager()).installPackage(info);
        android.os.UserHandle user = android.os.Process.myUserHandle();
        // The LauncherActivityInfo is built through ReflectionHelpers.callConstructor from the
        // context and this internal info. It is then added for the current user to the
        // LauncherApps shadow, which is where a launcher's app list is read from.
        Object internal = new android.content.pm.LauncherActivityInfoInternal(activity, null, user);
        android.content.pm.LauncherActivityInfo lai = org.robolectric.util.ReflectionHelpers.callConstructor(
                android.content.pm.LauncherActivityInfo.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, app),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.pm.LauncherActivityInfoInternal.class, internal));
        shadowOf((android.content.pm.LauncherApps) app.getSystemService(android.content.Context.LAUNCHER_APPS_SERVICE))
                .addActivity(user, lai);
    }

    @Test
    public void introPagesRunThroughToTheHomeScreen() throws Exception {
        // Seven apps are installed before the activity is built, so they are present whenever it
        // looks them up.
        String[][] apps = {{"com.whatsapp", "WhatsApp"}, {"com.google.android.youtube", "YouTube"},
                {"com.example.notes", "Notes"}, {"com.example.maps", "Maps"}, {"com.example.music", "Music"},
                {"com.example.photos", "Photos"}, {"com.example.mail", "Mail"}};
        for (String[] a : apps) {
            installApp(a[0], a[1]);
        }
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        assertEquals(8, intro.pages.size());
        assertEquals(8, intro.dotsLayout.getChildCount());
        View root = intro.findViewById(R.id.intro_root);
        for (int i = 0; i < intro.pages.size(); i++) {
            // The short sleep and the idle let page transitions and posted work finish before the
            // current item is read.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            assertEquals(i, intro.pager.getCurrentItem());
            // The last page, index 7, labels the button "Done"; every other page labels it "Next".
            assertEquals(i == intro.pages.size() - 1 ? "Done" : "Next", intro.nextButton.getText().toString());
            png(root, "intro_" + i);
            // The customize page cycles the icon styles while it shows; other pages stop the cycle.
            assertEquals(i == 5, intro.cycling);
            // On page 5 the looper advances 1700 ms, and the cycle must have moved exactly one
            // step by then, leaving variantIndex at 1.
            if (i == 5) {
                ShadowLooper.idleMainLooper(1700, java.util.concurrent.TimeUnit.MILLISECONDS);
                assertEquals(1, intro.variantIndex);
            }
            intro.nextButton.performClick();
            // A one-second idle lets the pager settle on the next page before the loop checks it.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Pressing Done on the last page must start MainActivity and finish the intro.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void permissionRowAsksAndShowsTheGrant() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View row = intro.permissionView.findViewById(R.id.row_location);
        assertEquals(View.VISIBLE, row.findViewById(R.id.perm_action).getVisibility());
        row.findViewById(R.id.perm_action).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // 6103 is the location row's request code. Robolectric does not answer permission
        // requests, so the grant is made in the shadow application and the result is fed back by
        // hand. Each 0 is PERMISSION_GRANTED, one for each of the two requested permissions.
        assertEquals(6103, request.requestCode);
        shadowOf(intro.getApplication()).grantPermissions(request.requestedPermissions);
        intro.onRequestPermissionsResult(6103, request.requestedPermissions, new int[]{0, 0});
        assertEquals(View.GONE, row.findViewById(R.id.perm_action).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.perm_granted).getVisibility());
        // A declined notification prompt is remembered.
        intro.onRequestPermissionsResult(6102, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{-1});
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(intro)
                .getBoolean("notification_ask_declined", false));
    }

    @Test
    public void backStepsAPageAndSkipOpensTheHomeScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Two Next clicks from page 0 reach page 2. Back then steps one page, to 1, without
        // finishing the intro.
        intro.nextButton.performClick();
        intro.nextButton.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, intro.pager.getCurrentItem());
        intro.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, intro.pager.getCurrentItem());
        assertTrue(!intro.isFinishing());
        intro.skipButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void recreationKeepsThePage() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        // Jumps straight to page 7, the last, without animation. After recreate the controller
        // holds a new IntroActivity, so the checks below read the restored instance.
        controller.get().pager.setCurrentItem(7, false);
        controller.recreate();
        IntroActivity intro = controller.get();
        assertEquals(7, intro.pager.getCurrentItem());
        assertEquals("Done", intro.nextButton.getText().toString());
        // On the last page the skip button is INVISIBLE rather than GONE, so it still keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, intro.skipButton.getVisibility());
        assertTrue(intro.dotsLayout.getChildAt(7).isSelected());
    }
}
