/*
 * Covers the screen the system opens to confirm pinning a widget. Without a pin request it
 * finishes straight away. With one, it shows the owning app's label and hands the provider info to
 * the home through MainActivity's static hasPendingWidget and pendingWidget fields. When the home
 * comes back through restart and resume, it binds the widget and puts it on page 0, clearing the
 * pending flag.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.IPinItemRequest;
import android.content.pm.LauncherApps;
import android.widget.TextView;

import com.calroro.os14launcher.activity.AddItemActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pin-widget confirmation screen that the system opens for a widget an app asks to pin; the placed widget reaches the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAddItemTest {

    @Test
    public void withoutPinRequestTheScreenClosesAtOnce() {
        // The intent has the confirm action but no EXTRA_PIN_ITEM_REQUEST, so there is nothing to
        // show.
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class,
                new Intent("android.content.pm.action.CONFIRM_PIN_APPWIDGET")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSystemsPinRequestShowsTheWidgetsAppAndPlacePutsTheWidgetOnTheHomeScreen() throws Exception {
        // The static flag is reset, since an earlier test in the same process may have left it
        // set.
        MainActivity.hasPendingWidget = false;
        FileExplorerApp.closeDatabase();
        // Three apps are installed so that "org.example.app03" exists when its application info is
        // looked up below.
        StartRunner.installApps(3);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // The provider component and activity info both name the app's NewsWidget in the installed
        // app's package.
        info.provider = new ComponentName("org.example.app03", "org.example.app03.NewsWidget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "org.example.app03";
        info.providerInfo.name = "org.example.app03.NewsWidget";
        info.providerInfo.applicationInfo = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("org.example.app03", 0);
        // The request as the system hands it over (the framework's own PinItemRequest over a stand-in binder).
        LauncherApps.PinItemRequest request = new LauncherApps.PinItemRequest(new IPinItemRequest.Default() {
            @Override
            public AppWidgetProviderInfo getAppWidgetProviderInfo() {
                return info;
            }
        }, LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET);
        // The provider is registered as installed and binding is allowed, so the home can bind an
        // id for it without asking the user.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setAllowedToBindAppWidgets(true);
        // The home is set up before the confirmation screen opens, as it is running when the
        // system shows it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        HomeScreenTest.settle();
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class, new Intent(LauncherApps.ACTION_CONFIRM_PIN_APPWIDGET)
                .putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, request)).setup().get();
        assertFalse(activity.isFinishing());
        // The label comes from the installed app's application info attached to the provider.
        assertEquals("App 03", ((TextView) activity.findViewById(R.id.widget_appName)).getText().toString());
        activity.findViewById(R.id.btn_add_item_place).performClick();
        assertTrue(MainActivity.hasPendingWidget);
        // The exact same provider info object is handed over through the static field.
        assertSame(info, MainActivity.pendingWidget);
        assertTrue(activity.isFinishing());
        // Back on the home screen the widget is bound and placed on the page.
        home.pause().stop().restart().start().resume();
        // After the restart the pending widget is bound and the flag is cleared.
        HomeScreenTest.settle();
        assertFalse(MainActivity.hasPendingWidget);
        // The first widget on page 0 contains an AppWidgetHostView, the bound system widget.
        assertNotNull(HomeWidgetsTest.find(HomeWidgetsTest.widgets(home.get(), 0).get(0), android.appwidget.AppWidgetHostView.class));
    }
}
