/*
 * Tests the analog clock widget against the clock settings screen through views and saved
 * preferences. Helpers place a widget from the home's widget picker, find it on the home pages by
 * its HomeItem tag, and long-press it to open its menu. The "Clock settings" row starts
 * ClockSettingsActivity. There, a colour swatch and a face choice are saved under "theme_prefs";
 * both the placed widget and a freshly built one read them back. A second test feeds a picked
 * picture through the activity-result path and checks the new dial, then checks that an unreadable
 * file gives a toast and leaves the stored dial unchanged.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calroro.os14launcher.activity.ClockSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import desktop.widgets.SafeAnalogClock;
import unnamed.HomeItem;
import unnamed.WidgetItemRef;
import unnamed.WidgetPickerController;

/** The analog clock widget's "Clock settings" menu row opens the clock settings; what they save, the widget shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsClockTest {

    @Before
    public void installApps() {
        // Runs before each test: the database is closed and five apps are installed, so both tests
        // start from the same home.
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(5);
    }

    static View clockWidget(MainActivity home) {
        // 10008 is the widget id this class uses for the analog clock.
        return widget(home, 10008);
    }

    static View widget(MainActivity home, int widgetId) {
        // Every home page is scanned. The first child whose tag is a HomeItem of itemType 3 with
        // this widget id is returned, or null if there is none.
        for (HomeScreenView page : home.homePages.pages.values()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                Object tag = page.getChildAt(i).getTag();
                if (tag instanceof HomeItem && ((HomeItem) tag).itemType == 3 && ((HomeItem) tag).widgetId == widgetId) {
                    return page.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Places the widget from the home's widget picker (the home menu's widgets entry). */
    static View place(MainActivity home, int widgetId) throws InterruptedException {
        home.handleDesktopMenuAction();
        for (WidgetItemRef ref : WidgetPickerController.WIDGET_ITEMS) {
            // Every picker entry with this id is selected, not only the first; the home menu
            // action has to run first so the picker exists.
            if (ref.widgetId == widgetId) home.widgetPicker.onWidgetSelected(ref);
        }
        HomeScreenTest.settle();
        View widget = widget(home, widgetId);
        assertNotNull(widget);
        return widget;
    }

    /** Places the widget, then long-presses it: its menu. */
    static View widgetMenu(MainActivity home, int widgetId) throws InterruptedException {
        View widget = place(home, widgetId);
        HomeScreenView page = (HomeScreenView) widget.getParent();
        long now = SystemClock.uptimeMillis();
        // The press point is the widget's centre in the page's coordinates, since the event goes
        // to the page.
        float x = (widget.getLeft() + widget.getRight()) / 2f;
        float y = (widget.getTop() + widget.getBottom()) / 2f;
        // Only a down is sent; 400 ms of looper time without an up lets the long-press fire and
        // open the menu.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(page.menuController.isShowing());
        // The menu's layout is returned so callers can find and tap its rows.
        return page.menuController.menuLayout;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, root first: the first view of the type in child order wins, or null if
        // there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int centre(Bitmap bitmap) {
        // The centre pixel is taken as the colour of a drawn hand or dial, with integer division
        // on odd sizes.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void clockWidgetMenuOpensClockSettingsWhoseColourAndFaceTheWidgetShows() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        // Long press on the widget: its menu, with the "Clock settings" row.
        HomeMenuTest.tapRow(widgetMenu(home, 10008), home.getString(R.string.clock_settings));
        // The row starts the settings through the application, so the started intent is read from
        // there.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClockSettingsActivity.class.getName(), started.getComponent().getClassName());

        ClockSettingsActivity settings = Robolectric.buildActivity(ClockSettingsActivity.class, started).setup().get();
        // Hour hand (mode 1) in the red swatch (COLORS[3]); then the face without a second hand.
        LinearLayout colors = settings.findViewById(R.id.clock_colors);
        ((ViewGroup) colors.getChildAt(3)).getChildAt(3).performClick();
        LinearLayout faces = settings.findViewById(R.id.clock_faces_row);
        // Face index 1 is picked; look is later expected to be 1.
        faces.getChildAt(1).performClick();
        HomeScreenTest.settle();

        // The hour hand colour is saved as an image file, and its path is stored under
        // "local_clock_hour".
        String path = settings.getSharedPreferences("theme_prefs", 0).getString("local_clock_hour", null);
        assertTrue(new File(path).exists());
        SafeAnalogClock shown = find(clockWidget(home), SafeAnalogClock.class);
        // The already placed widget's hour hand now has the red swatch's colour at its centre.
        assertEquals(ClockSettingsActivity.COLORS[3], centre(((BitmapDrawable) shown.hourHand).getBitmap()));
        assertEquals(1, shown.look);
        // Built again (as after a restart), the widget still reads them.
        SafeAnalogClock fresh = find(new unnamed.AnalogClockWidget(home).rootView, SafeAnalogClock.class);
        // A new AnalogClockWidget reads the same saved colour and face from the preferences.
        assertEquals(ClockSettingsActivity.COLORS[3], centre(((BitmapDrawable) fresh.hourHand).getBitmap()));
        assertEquals(1, fresh.look);
        // A capture of the settings screen is taken after the checks.
        new StartRunner().capture(settings);
    }

    @Test
    public void aPickedPictureBecomesTheDialAndOneThatCannotBeReadSaysSo() throws Exception {
        // The settings screen is built directly, without going through the home.
        ClockSettingsActivity settings = Robolectric.buildActivity(ClockSettingsActivity.class).setup().get();
        File png = new File(settings.getCacheDir(), "dial.png");
        // A 40x40 bitmap filled with a single opaque colour is written as a PNG into the cache, so
        // the dial's centre pixel can be compared exactly.
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF34C759);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.findViewById(R.id.clock_set_picture).performClick();
        // The picture button starts a GET_CONTENT pick for a result, and the file URI is returned
        // as its result.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(settings).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        HomeScreenTest.settle();
        // The picture is stored as a file whose path is saved under "local_clock_bg".
        String stored = settings.getSharedPreferences("theme_prefs", 0).getString("local_clock_bg", null);
        assertTrue(new File(stored).exists());
        // The preview's dial now shows the picked colour at its centre.
        assertEquals(0xFF34C759, centre(((BitmapDrawable) ((SafeAnalogClock) settings.previewView).dial).getBitmap()));

        settings.findViewById(R.id.clock_set_picture).performClick();
        pick = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(settings.getCacheDir(), "gone.png"))));
        HomeScreenTest.settle();
        // The failure shows the picture-failed toast.
        assertEquals(settings.getString(R.string.clock_set_picture_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The stored dial path keeps the first picture's value.
        assertEquals(stored, settings.getSharedPreferences("theme_prefs", 0).getString("local_clock_bg", null));
    }
}
