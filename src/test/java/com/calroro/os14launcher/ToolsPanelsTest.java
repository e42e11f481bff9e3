/*
 * Robolectric tests that open each tool screen and act on its panel as a user would. `open` builds
 * the intent with `ToolsExploreTest.toolFromHome`, sets up `ToolActivity` and runs the main looper
 * with `settle` so that work posted from the panel's threads lands. `withText`, `all` and `click`
 * walk the panel's view tree to find labels, gather fields and press the nearest clickable view.
 * The first test reaches every hub tile through the Explore cards; each later test opens one tool
 * and checks its views, its stored preferences or the files it writes.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ExploreActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.HubTool;
import unnamed.ToolPage;
import unnamed.ToolPageView2;
import unnamed.BaseToolPanel;
import unnamed.ToolPanelView;

/** Every tool of the hub opens its panel in ToolActivity; panels of the ToolPage, ToolPanelView and ToolPageView2 bases at work. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsPanelsTest {

    /** The tool opened from the home screen: Explore, its section's card, its tile. */
    static ActivityController<ToolActivity> open(String tool) throws Exception {
        // `HubTool.valueOf` throws `IllegalArgumentException` for a name with no constant, so a
        // misspelt tool fails here rather than opening some other screen.
        Intent intent = ToolsExploreTest.toolFromHome(HubTool.valueOf(tool));
        ActivityController<ToolActivity> c = Robolectric.buildActivity(ToolActivity.class, intent).setup();
        settle(8);
        return c;
    }

    /**
     * Each round runs the main looper's due tasks, then sleeps 10 ms so background threads can
     * post their results; `settle(8)` waits about 80 ms in all.
     */
    static void settle(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A depth-first search that returns the first matching view in layout order, or null.
     * `contentEquals` compares characters, so styled text matches too. `EditText` is skipped so
     * that text typed into a field is never found in place of a label.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Adds `v` itself before its children, so `out` follows layout order; the tests depend on this
     * when they take `fields.get(0)` as the first field on screen.
     */
    static void all(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /**
     * The assertion message is the label text, so a missing label shows which one was sought.
     */
    static void click(ToolActivity a, int textRes) {
        View v = withText(a.panel, a.getString(textRes));
        assertNotNull(a.getString(textRes), v);
        // Buttons built as a row hold their label in a child text view.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void everyToolOfTheHubOpensItsPanel() throws Exception {
        // The sensor, camera, flash and microphone features are marked present before any screen
        // is built.
        for (String f : new String[]{"android.hardware.sensor.accelerometer", "android.hardware.sensor.compass",
                "android.hardware.sensor.light", "android.hardware.camera.flash", "android.hardware.camera.any",
                "android.hardware.microphone"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(f, true);
        }
        // Home -> Explore; each card of Explore (Tools, then each section) opens the hub on its tiles.
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, ToolsExploreTest.exploreFromTheHomeMenu()).setup().get();
        // `opened` gets one name per tile pressed, `broken` gets each tool whose panel failed, and
        // `cards` holds the title string of each Explore card to press.
        List<String> opened = new ArrayList<>();
        List<String> broken = new ArrayList<>();
        List<Integer> cards = new ArrayList<>();
        cards.add(com.system.launcher.ios14.R.string.tools_title);
        // A section without a title has no card, so it is not pressed.
        for (unnamed.AppSection s : unnamed.AppSection.values()) if (!s.isTitleless()) cards.add(s.titleRes);
        for (int card : cards) {
            ToolsExploreTest.card(explore, card).performClick();
            ToolsActivity hub = Robolectric.buildActivity(ToolsActivity.class, shadowOf(explore).getNextStartedActivity()).setup().get();
            List<View> tiles = new ArrayList<>();
            ToolsHubTest.collectTiles(hub.toolsContainer, tiles);
            for (View tile : tiles) {
                tile.performClick();
                // `getNextStartedActivity` takes the intent off the queue, so each tile's intent
                // is read once before the next tile is pressed.
                Intent started = shadowOf(hub).getNextStartedActivity();
                // The scanner (B) runs in the hub itself (asking for the camera first): its tile starts no tool screen.
                boolean isTool = started != null && started.getComponent() != null
                        && ToolActivity.class.getName().equals(started.getComponent().getClassName());
                // Tiles that start no `ToolActivity` are counted as "B", so the final comparison
                // needs a `HubTool` constant named B to match.
                String name = isTool ? started.getStringExtra("tool") : "B";
                opened.add(name);
                if (!isTool) continue;
                // Any error is caught, so every remaining tool is still tried and all failures
                // show together. The controller is torn down after each check.
                try {
                    ActivityController<ToolActivity> c = Robolectric.buildActivity(ToolActivity.class, started).setup();
                    settle(8);
                    if (!(c.get().panel instanceof BaseToolPanel)) broken.add(name);
                    c.pause().stop().destroy();
                } catch (Throwable e) {
                    broken.add(name + ": " + e);
                }
            }
        }
        // Comparing the list's text makes the failure message name each broken tool.
        assertEquals("[]", broken.toString());
        List<String> all = new ArrayList<>();
        // After both lists are sorted, equality means each `HubTool` constant was opened exactly
        // once; a tool that two cards reach, or that none reaches, fails.
        for (HubTool tool : HubTool.values()) all.add(tool.name());
        java.util.Collections.sort(all);
        java.util.Collections.sort(opened);
        assertEquals(all, opened);
    }

    @Test
    public void habitsToolPanelViewMarksTodayAndCountsTheStreak() throws Exception {
        // The habits tool is built on the `ToolPanelView` base.
        ToolActivity a = open("HABITS").get();
        assertTrue(a.panel instanceof ToolPanelView);
        // This opens the form for a new habit; its first text field takes the name.
        click(a, com.system.launcher.ios14.R.string.ap_habits_new);
        List<View> fields = new ArrayList<>();
        all(a.panel, EditText.class, fields);
        ((EditText) fields.get(0)).setText("Walk");
        click(a, com.system.launcher.ios14.R.string.ap_money_save);
        assertNotNull(withText(a.panel, "Walk"));
        assertNotNull(withText(a.panel, a.getString(com.system.launcher.ios14.R.string.ap_habits_streak, 0)));
        // The week row ends with today: a tap marks it done.
        View streak = withText(a.panel, a.getString(com.system.launcher.ios14.R.string.ap_habits_streak, 0));
        // The streak label's grandparent is the habit's card; the card's second child is the week
        // row, and its last child stands for today.
        LinearLayout card = (LinearLayout) streak.getParent().getParent();
        ViewGroup days = (ViewGroup) card.getChildAt(1);
        days.getChildAt(days.getChildCount() - 1).performClick();
        assertNotNull(withText(a.panel, a.getString(com.system.launcher.ios14.R.string.ap_habits_streak, 1)));
        // The habits are stored under "habits" in the "tool_habits" preferences; today's epoch day
        // must be in that text once today is marked done.
        String stored = a.getSharedPreferences("tool_habits", 0).getString("habits", "");
        assertTrue(stored, stored.contains("Walk") && stored.contains(String.valueOf(java.time.LocalDate.now().toEpochDay())));
    }

    @Test
    public void flashcardsDeckRowSpansTheList() throws Exception {
        ToolActivity a = open("FLASHCARDS").get();
        List<View> fields = new ArrayList<>();
        all(a.panel, EditText.class, fields);
        ((EditText) fields.get(0)).setText("Verbs");
        click(a, com.system.launcher.ios14.R.string.tb_flash_add);
        // The new deck opens; back to the list of decks.
        withText(a.panel, "\u2039").performClick();
        settle(4);
        // The row shows the deck's name, two spaces and its card count, here 0.
        View row = withText(a.panel, "Verbs  (0)");
        ViewGroup list = (ViewGroup) row.getParent();
        // The row fills the list's inner width less its own end margin. For example, a 600 px list
        // with 20 px padding on each side and no margin gives a 560 px row.
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight() - ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).getMarginEnd(), row.getWidth());
    }

    @Test
    public void remindersToolPageAddsATask() throws Exception {
        ToolActivity a = open("REMINDERS").get();
        // Fields are matched by hint rather than by position, so the add field is found wherever
        // it sits.
        assertTrue(a.panel instanceof ToolPage);
        List<View> fields = new ArrayList<>();
        all(a.panel, EditText.class, fields);
        EditText add = null;
        for (View f : fields) {
            if (a.getString(com.system.launcher.ios14.R.string.ap_todo_add_hint).contentEquals(((EditText) f).getHint())) add = (EditText) f;
        }
        assertNotNull(add);
        add.setText("Buy milk");
        // The add button is found by its content description, not by a text label.
        ToolsHubTest.findByDescription(a.panel, a.getString(com.system.launcher.ios14.R.string.ap_todo_add)).performClick();
        settle(4);
        assertNotNull(withText(a.panel, "Buy milk"));
        // After a task is added, the add field is emptied.
        assertEquals("", add.getText().toString());
    }

    @Test
    public void textToolKeepsALongNoteWhenReopened() throws Exception {
        ActivityController<ToolActivity> c = open("TEXT");
        // Each line is 65 characters and the loop stops once the text passes 50000, so the note
        // has 770 lines, 50050 characters in all.
        StringBuilder note = new StringBuilder();
        while (note.length() <= 50000) note.append("Meeting notes: call the plumber, buy bread and post the letters.\n");
        ((unnamed.TextToolsView) c.get().panel).inputField.setText(note);
        // The activity is destroyed and a new one is opened, so the note must outlive the screen.
        c.pause().stop().destroy();
        ToolActivity again = open("TEXT").get();
        String kept = ((unnamed.TextToolsView) again.panel).inputField.getText().toString();
        // Only the first 50000 characters come back: the 50 extra are dropped from the end.
        assertEquals(50000, kept.length());
        assertEquals(note.substring(0, 50000), kept);
    }

    @Test
    public void wallpaperMakerToolPageView2ShowsItsOptions() throws Exception {
        ToolActivity a = open("WALLPAPER_MAKER").get();
        assertTrue(a.panel instanceof ToolPageView2);
        assertNotNull(withText(a.panel, a.getString(com.system.launcher.ios14.R.string.ap_wallpaper_maker_style)));
    }

    @Test
    public void pdfToolsMergeWritesTheSavedDocument() throws Exception {
        // PdfRenderer does not run under the test, so the merge saved here has no files to add.
        ToolActivity a = open("PDF_TOOLS").get();
        java.io.File merged = new java.io.File(a.getCacheDir(), "merged.pdf");
        // The output uri is handed in as a pick result with request code 9602. The merge then runs
        // as the "pdf_tools" task, whose `state` stays 0 while it works.
        a.panel.onPicked(9602, java.util.Collections.singletonList(android.net.Uri.fromFile(merged)));
        unnamed.ConversionTaskManager task = unnamed.ConversionTaskManager.forKey("pdf_tools");
        // This polls up to 300 rounds of about 10 ms each, so the merge has about 3 s to set
        // `state` to 1.
        for (int i = 0; i < 300 && task.state == 0; i++) settle(1);
        assertEquals(1, task.state);
        assertTrue(merged.length() > 0);
    }

    @Test
    public void wifiShareLeavesNoCodeInTheCacheWhenClosed() throws Exception {
        // FileProvider keeps the roots it read first (an earlier test's data folder).
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // `sCache` is a private static field, so it is reached by reflection. Clearing it makes
        // the next lookup read its roots from this test's folders.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ActivityController<ToolActivity> c = open("WIFI_SHARE");
        ToolActivity a = c.get();
        unnamed.WifiShareView wifi = (unnamed.WifiShareView) a.panel;
        wifi.ssidField.setText("Home");
        wifi.passwordField.setText("secret-pass");
        settle(4);
        // After a settle, the QR code built from the typed network has a laid-out size.
        assertTrue(wifi.qrView.getWidth() > 0 && wifi.qrView.getHeight() > 0);
        click(a, com.system.launcher.ios14.R.string.ap_wifi_share_share);
        // Sharing writes the code as `wifi_qr.png` in the cache folder.
        java.io.File code = new java.io.File(a.getCacheDir(), "wifi_qr.png");
        assertTrue(code.getPath(), code.exists());
        // Closing the tool removes the shared picture, which holds the network's password.
        a.finish();
        c.pause().stop().destroy();
        assertFalse(code.getPath(), code.exists());
    }

    @Test
    public void pageScannerTakesAPhotoThroughToolActivitysCamera() throws Exception {
        ToolActivity a = open("PAGE_SCANNER").get();
        // The camera permission is granted first, so the button goes straight to the capture
        // intent.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(a, com.system.launcher.ios14.R.string.ap_scanner_camera);
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
        android.net.Uri out = sent.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output uri the camera gets is the one the activity keeps as `photoUri`, under the
        // app's file provider authority.
        assertEquals(a.photoUri, out);
        assertEquals("com.system.launcher.ios14.fileprovider", out.getAuthority());
        // The camera writes its photo into the file behind the uri.
        java.io.File photo = new java.io.File(new java.io.File(a.getCacheDir(), "apps"), out.getLastPathSegment());
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFFFFFFF);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(photo)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        android.content.pm.ProviderInfo files = new android.content.pm.ProviderInfo();
        files.authority = out.getAuthority();
        files.grantUriPermissions = true;
        // The provider is registered under the uri's authority, so the panel can open the uri when
        // it reads the result.
        Robolectric.buildContentProvider(com.calroro.os14launcher.tools.AppFilesProvider.class).create(files);
        shadowOf(a).receiveResult(sent.intent, android.app.Activity.RESULT_OK, null);
        // Once a result is received, `requestCode` is reset to `NO_REQUEST_CODE`.
        assertEquals(ToolActivity.NO_REQUEST_CODE, a.requestCode);
        java.io.File pages = ((unnamed.ScannerPanel) a.panel).scanDir;
        // This polls for up to 300 rounds until `scanDir` holds two files. On failure, the latest
        // toast is shown to say why.
        for (int i = 0; i < 300 && (pages.list() == null || pages.list().length < 2); i++) settle(1);
        // The page and its thumbnail ("t_" + name).
        assertEquals("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), 2,
                pages.list() == null ? 0 : pages.list().length);
    }

    @Test
    public void logicToolReadsOperatorsSpelledAsWords() throws Exception {
        ToolActivity a = open("LOGIC").get();
        // The example chip, then the same built with the keys.
        View chip = withText(a.panel, "A NAND B");
        while (!chip.hasOnClickListeners()) chip = (View) chip.getParent();
        chip.performClick();
        // For A NAND B the panel shows the sum of the negations, by De Morgan's law.
        assertNotNull(withText(a.panel, "Q = \u00acA + \u00acB"));
        List<View> fields = new ArrayList<>();
        all(a.panel, EditText.class, fields);
        ((EditText) fields.get(0)).setText("");
        for (String key : new String[]{"A", "NOR", "B"}) withText(a.panel, key).performClick();
        assertNotNull(withText(a.panel, "Q = \u00acA\u00b7\u00acB"));
    }

    @Test
    public void voiceChangerShowsItsTimeAndSpeed() throws Exception {
        // The microphone feature is set before the panel is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.microphone", true);
        unnamed.VoiceChangerView voice = (unnamed.VoiceChangerView) open("VOICE_CHANGER").get().panel;
        assertEquals("0:00", voice.timeLabel.getText().toString());
        assertEquals("1.50\u00d7", voice.speedLabel.getText().toString());
        // The changed clip saves as a WAV file named after its effect.
        assertEquals("voice_voice_fx_chipmunk.wav", voice.buildFileName());
        java.io.File saved = new java.io.File(voice.getContext().getCacheDir(), "saved.wav");
        voice.outputSamples = new short[8];
        // Eight 16-bit samples make 16 bytes of sound data. With the 44-byte WAV header, the saved
        // file is 60 bytes: "RIFF" starts it and "WAVEfmt " sits at offset 8.
        voice.onPicked(4101, java.util.Collections.singletonList(android.net.Uri.fromFile(saved)));
        byte[] head = new byte[16];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved)) {
            assertEquals(16, in.read(head));
        }
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("WAVEfmt ", new String(head, 8, 8, "US-ASCII"));
        assertEquals(44 + 16, saved.length());
    }

    @Test
    public void goldenHourChartLabelsItsHoursOnATwelveHourClock() throws Exception {
        // The 12-hour clock is set and a place is stored before the tool opens, so the chart is
        // labelled for that place with AM and PM.
        org.robolectric.shadows.ShadowSettings.set24HourTimeFormat(false);
        RuntimeEnvironment.getApplication().getSharedPreferences("tool_weather_place", 0).edit()
                .putFloat("place_lat", 38.72f).putFloat("place_lon", -9.14f).putString("place_name", "Lisbon").commit();
        unnamed.GoldenHourView chart = ((unnamed.GoldenHourPanel) open("GOLDEN_HOUR").get().panel).dayChart;
        // Midnight, 6, noon, 18 and midnight again.
        assertEquals("6 AM", chart.labels[1].replace('\u202f', ' '));
    }

    @Test
    public void rainToolShowsThePeakChance() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("tool_weather_place", 0).edit()
                .putFloat("place_lat", 38.72f).putFloat("place_lon", -9.14f).putString("place_name", "Lisbon").commit();
        // A forecast fetched just now, hourly from this hour (UTC): 80 % in three hours, 10 % else.
        java.time.LocalDateTime hour = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withMinute(0).withSecond(0).withNano(0);
        org.json.JSONArray time = new org.json.JSONArray(), chance = new org.json.JSONArray(), mm = new org.json.JSONArray();
        for (int i = 0; i < 24; i++) {
            time.put(hour.plusHours(i).toString());
            chance.put(i == 3 ? 80 : 10);
            mm.put(0);
        }
        String json = new org.json.JSONObject().put("utc_offset_seconds", 0).put("hourly", new org.json.JSONObject()
                .put("time", time).put("precipitation_probability", chance).put("precipitation", mm)).toString();
        // The cache's preferences name follows the unit setting. The place key has three decimals
        // in `Locale.ROOT`, giving "38.720,-9.140". "at" is set to now, so the panel reads the
        // cache as fresh.
        app.getSharedPreferences(unnamed.UnitPrefs.usesImperial() ? "tool_rain_cache_in" : "tool_rain_cache", 0).edit()
                .putString("place", String.format(java.util.Locale.ROOT, "%.3f,%.3f", 38.72f, -9.14f))
                .putLong("at", System.currentTimeMillis()).putString("json", json).commit();
        ToolActivity a = open("RAIN").get();
        // The expected label uses the panel's own time formatting of the peak hour, so the check
        // does not depend on the clock format.
        long peak = hour.plusHours(3).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
        assertNotNull(withText(a.panel, a.getString(com.system.launcher.ios14.R.string.tl_rain_chance_at,
                "80%", ((unnamed.WeatherToolCard) a.panel).formatTimeLabel(peak))));
    }

    @Test
    public void unitPriceCalculatorShowsHowMuchTheCheapestPackSaves() throws Exception {
        ToolActivity a = open("CALCULATORS").get();
        // On the unit price tab, the fields run price A, amount A, price B, amount B.
        click(a, com.system.launcher.ios14.R.string.tl_calcs_tab_unit);
        List<View> fields = new ArrayList<>();
        all(a.panel, EditText.class, fields);
        // Pack A costs 2 for one unit, pack B 3: A is a third cheaper.
        String[] input = {"2", "1", "3", "1"};
        for (int i = 0; i < input.length; i++) ((EditText) fields.get(i)).setText(input[i]);
        // 200 ms of looper time lets any delayed recalculation after the edits run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // A costs 2 per unit and B costs 3, so A saves (3 - 2) / 3, shown rounded as 33%.
        assertNotNull(withText(a.panel, a.getString(com.system.launcher.ios14.R.string.tl_calcs_unit_cheapest, "A", "33%", "B")));
    }
}
