/*
 * Drives the home-screen widget flow from start to finish. start builds a home MainActivity and
 * runs the main looper. openPicker enters edit mode when needed and opens the widget picker
 * through the "+" button's menu. add opens one group's preview pages and taps "Add" for one widget
 * id. widgets, cellOf and the find helpers then read the placed views back. A widget view is
 * recognised by the HomeItem in its tag with itemType 3. To check persistence, the tests destroy
 * the controller and start a second home, which must read the same items back.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.HomeItem;
import unnamed.WidgetItemRef;
import unnamed.WidgetPageItem;
import unnamed.WidgetPickerController;

/** Home-screen widgets: the picker that the desktop menu opens adds one; each widget kind shows its content on a page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HomeWidgetsTest {

    /**
     * Runs before each test: the database is closed and five apps are installed. The
     * installed-widget test needs "org.example.app03" to exist among them.
     */
    @Before
    public void installApps() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(5);
    }

    /**
     * One round idles the main looper and then sleeps 25 ms, so work from other threads can post
     * back. 120 rounds take about 120 × 25 = 3000 ms of wall time per call.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static ActivityController<MainActivity> start() throws InterruptedException {
        // An earlier test's home left in edit mode was never stopped (a stop ends the edit mode's controller).
        unnamed.ClickDelegate.dismiss();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start and resume, with the home intent so it
        // starts as the launcher.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        settle();
        return controller;
    }

    /** The widget views on page (each tagged with its widget item). */
    static List<View> widgets(MainActivity home, int page) {
        // The page must already be built: a null page would fail at getChildCount.
        HomeScreenView view = home.homePages.pages.get(page);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            Object tag = view.getChildAt(i).getTag();
            // Only direct children of the page are checked, and only a HomeItem tag with itemType
            // 3 counts as a widget.
            if (tag instanceof HomeItem && ((HomeItem) tag).itemType == 3) {
                found.add(view.getChildAt(i));
            }
        }
        return found;
    }

    static int widgetId(View view) {
        // The cast assumes the view came from widgets, so its tag is a HomeItem.
        return ((HomeItem) view.getTag()).widgetId;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and checks the root itself first. It returns the first match
        // in child order, or null when no view of that type exists.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View findText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        // The text has to be equal, not just contain the words.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Edit mode (App 01's menu "Edit home screen"), its "+" button, the home menu's "Widgets" row: the picker. */
    static WidgetPickerController openPicker(MainActivity home) throws Exception {
        // The long press is skipped when the home is already in edit mode, so openPicker can be
        // called again on the same home.
        if (!home.editMode) {
            HomeMenuTest.tapRow(HomeMenuTest.longPress(home, "App 01"), home.getString(R.string.edit_home_screen));
        }
        assertEquals(View.VISIBLE, home.editAddButton.getVisibility());
        home.editAddButton.performClick();
        settle();
        // The visible title is often a child of the clickable row, so the loop below climbs up the
        // parents until one of them has a click listener.
        View widgetsRow = findText(home.rootLayout, home.getResources().getStringArray(R.array.desktop_menu_title_ads)[2]);
        while (!widgetsRow.hasOnClickListeners()) widgetsRow = (View) widgetsRow.getParent();
        widgetsRow.performClick();
        settle();
        // Returns the picker only after its dialog is shown, since add works on that open picker.
        assertTrue(home.widgetPicker.dialogWindowHost.isShowing());
        return home.widgetPicker;
    }

    /** The picker's row titled title opens its group's preview pages; the page of widget id is shown and its "Add" tapped. */
    static void add(MainActivity home, String title, int id) throws Exception {
        WidgetPickerController picker = home.widgetPicker;
        RecyclerView list = picker.widgetList;
        // The list is measured and laid out 320 wide and 8000 tall, so the RecyclerView binds
        // enough rows for findText to reach the title without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 8000);
        // A group's row, or a widget's card (its title under the card) of that group.
        View row = findText(list, title);
        while (row.getParent() != list) row = (View) row.getParent();
        View card = row.findViewById(R.id.widget_picker_launcher_card);
        (card != null ? card : row).performClick();
        settle();
        assertTrue(picker.pageHost.showing);
        // The preview pages are searched for the item whose widgetId matches. If more than one
        // matches, the last match is kept.
        int index = -1;
        for (int i = 0; i < picker.pageHost.items.size(); i++) {
            WidgetItemRef ref = ((WidgetPageItem) picker.pageHost.items.get(i)).item;
            if (ref != null && ref.widgetId == id) index = i;
        }
        // Passing false moves to the page without animation, so the settle that follows only has
        // to bind it.
        picker.pageHost.viewPager.setCurrentItem(index, false);
        settle();
        // The pager's first child is the RecyclerView that holds its pages. The view at index
        // comes from its layout manager, which has bound it after the move.
        RecyclerView pages = (RecyclerView) picker.pageHost.viewPager.getChildAt(0);
        findText(pages.getLayoutManager().findViewByPosition(index), home.getString(R.string.widget_picker_add)).performClick();
        settle();
    }

    /** A tap on the resize corner of widget id on the first page (edit mode): the widget takes its next size in cells. */
    static void tapResizeCorner(MainActivity home, int id) throws InterruptedException {
        HomeScreenView page = home.homePages.pages.get(0);
        View widget = null;
        for (View v : widgets(home, 0)) {
            if (widgetId(v) == id) widget = v;
        }
        // The tap point is 0.29 of the corner size in from the widget's bottom-right edge. For a
        // 40 px corner, that is 11.6 px in on each axis. The translation is added so a widget that
        // has moved is tapped where it is drawn.
        float inset = 0.29f * home.getResources().getDimension(R.dimen.home_widget_corner);
        float[] corner = HomeEditTest.onScreen(page, new float[]{widget.getRight() + widget.getTranslationX() - inset,
                widget.getBottom() + widget.getTranslationY() - inset});
        // HomeEditTest.send stamps its events with this down time. A down and an up at the same
        // point make a single tap.
        HomeEditTest.downTime = android.os.SystemClock.uptimeMillis();
        HomeEditTest.send(home, android.view.MotionEvent.ACTION_DOWN, corner);
        HomeEditTest.send(home, android.view.MotionEvent.ACTION_UP, corner);
        settle();
    }

    /** The cells (row, column and spans) of widget id on the first page. */
    static unnamed.CellPosition cellOf(MainActivity home, int id) {
        for (View v : widgets(home, 0)) {
            // getItemCell gives the row, column and spans of this item. Null is returned when no
            // widget on page 0 has the id.
            if (widgetId(v) == id) return home.homePages.pages.get(0).getItemCell((HomeItem) v.getTag());
        }
        return null;
    }

    @Test
    public void pickerFromTheHomeMenuAddsAClockKeptAcrossRestart() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        // A fresh home has no widgets on its first page, so the single widget counted later must
        // be the one added.
        assertEquals(0, widgets(home, 0).size());

        // The clock group's preview pages; the digital clock's "Add".
        WidgetPickerController picker = openPicker(home);
        add(home, home.getString(R.string.clock), 100029);

        // The picker dialog closes once a widget has been added.
        assertTrue(!picker.dialogWindowHost.isShowing());
        List<View> added = widgets(home, 0);
        assertEquals(1, added.size());
        assertEquals(100029, widgetId(added.get(0)));
        assertNotNull(find(added.get(0), unnamed.ClockView.class));

        // The first home is destroyed before a second one starts, so the second home can only know
        // the clock from what was saved.
        controller.pause().stop().destroy();
        MainActivity again = start().get();
        List<View> kept = widgets(again, 0);
        assertEquals(1, kept.size());
        assertEquals(100029, widgetId(kept.get(0)));
    }

    @Test
    public void eachWidgetKindShowsItsContentOnAPage() throws Exception {
        MainActivity home = start().get();
        // Calendar, weather, photo and analog clock: 2x2 cells each, beside the five icons on the 4x6 page.
        int[] ids = {100028, 100024, 100032, 10008};
        int[] groups = {R.string.calendar, R.string.weather, R.string.photo_widget, R.string.clock};
        Class<?>[] shows = {unnamed.CalendarWidgetView.class, unnamed.WeatherWidget.class,
                unnamed.PhotoWidgetView.class, desktop.widgets.SafeAnalogClock.class};
        for (int i = 0; i < ids.length; i++) {
            // The picker closes after every add, so it is opened again on each round.
            openPicker(home);
            add(home, home.getString(groups[i]), ids[i]);
        }
        // A weather fetch that ends well stores its answer (kelvin) and tells the weather widgets.
        com.calroro.os14launcher.model.weather.WeatherData weather = new com.google.gson.Gson().fromJson(
                "{location:'Lisbon',current:{temp:294.65,weather:[{description:'clear sky',icon:'01d'}]}}",
                com.calroro.os14launcher.model.weather.WeatherData.class);
        // The data is saved first and success is then announced, so the weather widgets read it
        // when they refresh. The 294.65 K becomes 294.65 − 273.15 = 21.5 °C, which is expected to
        // show as "21°C".
        unnamed.DownloadDir.saveWeatherData(home, weather);
        unnamed.LocationWeatherLoader.dispatchLocationResult(true);
        settle();

        List<View> placed = new ArrayList<>();
        // A widget may be placed on any page, so every page that has been built is searched. Pages
        // the list holds as null are skipped.
        for (int page = 0; page < home.getPageCount(); page++) {
            if (home.homePages.pages.get(page) != null) placed.addAll(widgets(home, page));
        }
        assertEquals(ids.length, placed.size());
        for (int i = 0; i < ids.length; i++) {
            View widget = null;
            for (View v : placed) {
                if (widgetId(v) == ids[i]) widget = v;
            }
            assertNotNull("widget " + ids[i], widget);
            assertTrue("widget " + ids[i] + " laid out", widget.getWidth() > 0 && widget.getHeight() > 0);
            // The cast to Class<View> only satisfies find's type bound. The check is still
            // isInstance against the real class.
            assertNotNull("widget " + ids[i] + " content", find(widget, (Class<View>) shows[i]));
        }
        unnamed.WeatherWidget weatherView = null;
        for (View v : placed) {
            if (widgetId(v) == 100024) weatherView = find(v, unnamed.WeatherWidget.class);
        }
        // The check reads the content description the widget builds, not its drawn pixels.
        String summary = weatherView.getContentDescription().toString();
        assertTrue(summary, summary.startsWith("Lisbon, 21°C"));
        new StartRunner().capture(home);
    }

    /** The weather of the device's place (21.5 °C in Lisbon at the weather service's replacement), asked as the intro does. */
    @Test
    public void placedWeatherWidgetShowsTheFetchedWeatherAtOnce() throws Exception {
        // The local service answers for one place: Lisbon's coordinates, with 21.5 °C and a low
        // and high of 14.0 and 24.0.
        com.calroro.os14launcher.server.WeatherServer service = new com.calroro.os14launcher.server.WeatherServer()
                .add(38.72, -9.14, "Europe/Lisbon", 21.5, 14.0, 24.0, "clear sky", "01d");
        // The content base URL is set to the running service's address and is cleared again in the
        // finally block, so later tests do not call it.
        System.setProperty(com.calroro.os14launcher.util.ContentUrls.BASE_PROPERTY, service.start());
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            // With both location permissions granted, GPS enabled and a last known fix near the
            // service's coordinates, the loader can find a place without asking.
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
            android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            here.setLatitude(38.7);
            here.setLongitude(-9.1);
            here.setTime(System.currentTimeMillis());
            shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);

            MainActivity home = start().get();
            // An earlier test's request (the loader's throttle is static, the clock starts anew each test).
            unnamed.LocationWeatherLoader.lastRequestTime = -60 * 60_000L;
            unnamed.LocationWeatherLoader.requestInProgress = false;
            unnamed.LocationWeatherLoader.requestLocation(home, null);
            // Waits up to 40 settle calls, about 120 s at most, for the fetched weather to be
            // stored. It stops as soon as the data is there.
            for (int i = 0; i < 40 && unnamed.DownloadDir.loadWeatherData(home) == null; i++) settle();
            openPicker(home);
            add(home, home.getString(R.string.weather), 100024);
            // No refresh is waited for: the widget shows the stored weather (kelvin from the service) as it is placed.
            unnamed.WeatherWidget weather = find(widgets(home, 0).get(0), unnamed.WeatherWidget.class);
            String summary = weather.getContentDescription().toString();
            // Without a place name from the geocoder the title is "Weather".
            assertTrue(summary, summary.startsWith(home.getString(R.string.weather) + ", 21°C, "));
        } finally {
            System.clearProperty(com.calroro.os14launcher.util.ContentUrls.BASE_PROPERTY);
            service.stop();
        }
    }

    @Test
    public void aProWidgetWaitsForTheUnlock() throws Exception {
        MainActivity home = start().get();
        openPicker(home);
        // Unpaid: the notes widget's "Add" offers the unlock dialog and places nothing.
        add(home, home.getString(R.string.notes), 100012);
        // The unlock offer shows as the latest dialog, and the count then confirms nothing was
        // placed.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.AppDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, widgets(home, 0).size());
        try {
            // isPremium is static, so it is reset in finally; otherwise it would leave every later
            // test paid.
            MainActivity.isPremium = true;
            // The picker is still open after the refused add, so add is called again without
            // openPicker.
            add(home, home.getString(R.string.notes), 100012);
            assertEquals(1, widgets(home, 0).size());
            assertEquals(100012, widgetId(widgets(home, 0).get(0)));
        } finally {
            MainActivity.isPremium = false;
        }
    }

    @Test
    public void anInstalledAppsWidgetIsAddedFromThePicker() throws Exception {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        // The provider belongs to the installed "org.example.app03" package. Its application info
        // comes from the package manager, so the picker can list it under that app's label.
        info.provider = new android.content.ComponentName("org.example.app03", "org.example.app03.NewsWidget");
        info.label = "News";
        info.minWidth = 110;
        info.minHeight = 40;
        info.providerInfo = new android.content.pm.ActivityInfo();
        info.providerInfo.packageName = "org.example.app03";
        info.providerInfo.name = "org.example.app03.NewsWidget";
        info.providerInfo.applicationInfo = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("org.example.app03", 0);
        shadowOf(manager).addInstalledProvider(info);
        // With binding allowed, the add goes through without a bind-permission request.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        openPicker(home);
        RecyclerView list = home.widgetPicker.widgetList;
        // Scrolling to the last position brings the row for App 03 into view, so it is bound
        // before findText searches for it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        View row = findText(list, "App 03");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        settle();
        RecyclerView pages = (RecyclerView) home.widgetPicker.pageHost.viewPager.getChildAt(0);
        // The installed provider's preview is on page 0 of that app's pages.
        findText(pages.getLayoutManager().findViewByPosition(0), home.getString(R.string.widget_picker_add)).performClick();
        settle();

        List<View> added = widgets(home, 0);
        assertEquals(1, added.size());
        // Converted back to a ViewItem, the placed item is marked as a system widget, not one of
        // the launcher's own.
        assertTrue(((HomeItem) added.get(0).getTag()).toViewItem().isSystemWidget);
        assertNotNull(find(added.get(0), android.appwidget.AppWidgetHostView.class));
        controller.pause().stop().destroy();
        // After the restart, the saved widget is hosted in an AppWidgetHostView again.
        assertNotNull(find(widgets(start().get(), 0).get(0), android.appwidget.AppWidgetHostView.class));
    }

    @Test
    public void aWidgetResizedToCellsKeepsItsCellsAcrossRestart() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        // A clock on the top left, a calendar beside it; the calendar grows to 4x2 and goes below the clock (row 2, column 0).
        openPicker(home);
        add(home, home.getString(R.string.clock), 100029);
        openPicker(home);
        add(home, home.getString(R.string.calendar), 100028);
        // One tap on the calendar's resize corner is enough to move it to its next size.
        tapResizeCorner(home, 100028);
        // Kept when the home reads its items again (its refresh soon after the start, and a restart).
        assertEquals(new unnamed.CellPosition(2, 0, 4, 2), cellOf(home, 100028));

        // Asking for the same cells before and after the restart shows that the resize was saved,
        // not just laid out.
        controller.pause().stop().destroy();
        MainActivity again = start().get();
        assertEquals(new unnamed.CellPosition(2, 0, 4, 2), cellOf(again, 100028));
    }

    @Test
    public void aWidgetDraggedToFreeCellsKeepsItsSize() throws Exception {
        MainActivity home = start().get();
        // A calendar grown to 4x2 on the top left is dragged two rows down.
        openPicker(home);
        add(home, home.getString(R.string.calendar), 100028);
        tapResizeCorner(home, 100028);
        // With no other widget on the page, the grown calendar stays at row 0, column 0.
        assertEquals(new unnamed.CellPosition(0, 0, 4, 2), cellOf(home, 100028));
        HomeEditTest.rest(5000);
        settle();
        HomeScreenView page = home.homePages.pages.get(0);
        HomeEditTest.downTime = android.os.SystemClock.uptimeMillis();
        // The press starts at the center of cell (0, 0), which the widget covers. It is held 400
        // ms before moving.
        HomeEditTest.finger = HomeEditTest.onScreen(page, HomeEditTest.center(page, new unnamed.CellPosition(0, 0, 1, 1)));
        HomeEditTest.send(home, android.view.MotionEvent.ACTION_DOWN, HomeEditTest.finger);
        HomeEditTest.rest(400);
        // The drop target is the center of cell (2, 0), two rows below the start.
        HomeEditTest.moveTo(home, HomeEditTest.onScreen(page, HomeEditTest.center(page, new unnamed.CellPosition(2, 0, 1, 1))));
        HomeEditTest.drop(home);
        settle();
        // After the drop, the row changes to 2 and the spans are still 4 by 2.
        assertEquals(new unnamed.CellPosition(2, 0, 4, 2), cellOf(home, 100028));
    }

    @Test
    public void theSmallCalendarsFooterClockShowsMonthAndYear() throws Exception {
        MainActivity home = start().get();
        openPicker(home);
        add(home, home.getString(R.string.calendar), 100023);
        // No calendar permission: below the weekday and day the footer clock shows the month and year.
        android.widget.TextClock footer = widgets(home, 0).get(0).findViewById(R.id.tc_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        String shown = footer.getText().toString();
        // The pattern expects a capitalised month word, a space and four digits.
        assertTrue(shown, shown.matches("[A-Z][a-z]+ \\d{4}"));
    }

    @Test
    public void theWideCalendarShowsATimedEventsStartAndEnd() throws Exception {
        MainActivity home = start().get();
        openPicker(home);
        add(home, home.getString(R.string.calendar), 100028);
        unnamed.CalendarWidgetView calendar = find(widgets(home, 0).get(0), unnamed.CalendarWidgetView.class);
        // The event starts one hour ahead (3,600,000 ms), lasts 30 minutes (1,800,000 ms), and is
        // passed false for the all-day flag.
        long begin = System.currentTimeMillis() + 3_600_000L;
        calendar.events = new ArrayList<>(List.of(new unnamed.DeviceCalendarEvent("Dentist", begin, begin + 1_800_000L, false, 0)));
        List<String> drawn = new ArrayList<>();
        // The Canvas subclass records the text of every drawText(CharSequence, …) call instead of
        // reading pixels. Only that overload is intercepted.
        calendar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        });
        // The expected line uses the device's time format for the start and the end, joined by " –
        // ". This is how the wide calendar is expected to show a timed event.
        java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(home);
        assertTrue(drawn.toString(), drawn.contains(time.format(new java.util.Date(begin)) + " – " + time.format(new java.util.Date(begin + 1_800_000L))));
    }
}
