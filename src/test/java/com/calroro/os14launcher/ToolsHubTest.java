/*
 * Robolectric tests for the tools hub and ToolActivity, reached from the home screen. They cover
 * tiles by section, search filtering, opening a tool, the header's back button, unknown tool
 * names, and answers from document and photo pickers. The static helpers find tiles and views by
 * content description or type with depth-first walks; ToolsFromHomeTest reuses tile and
 * findByDescription. shot draws an activity to a PNG for viewing by eye; nothing is asserted about
 * it. Before each test, a declared compass lets the compass tool appear.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AudioTrimPanel;
import unnamed.CompassView;
import unnamed.DocScanTool;
import unnamed.SearchBar;
import unnamed.HubTool;
import unnamed.BaseToolPanel;

/** The tools hub: tiles by section, search, opening a tool, and ToolActivity's header, back and pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsHubTest {

    @Before
    public void compassHardware() {
        // Without this feature, the hub would leave the compass out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.sensor.compass", true);
    }

    /**
     * Measures and lays out the decor view at its current size, draws it into an ARGB bitmap and
     * writes a PNG under /tmp/tools-png.
     */
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getWidth(), v.getHeight());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("/tmp/tools-png").mkdirs();
        try (FileOutputStream out = new FileOutputStream("/tmp/tools-png/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collectTiles(View v, List<View> out) {
        // A tile is any view with a content description and a click listener; nested matches are
        // collected too.
        if (v.getContentDescription() != null && v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTiles(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static View tile(ToolsActivity a, String title) {
        List<View> tiles = new ArrayList<>();
        collectTiles(a.toolsContainer, tiles);
        // Returns the first tile whose description equals the title, or null when none does.
        for (View t : tiles) if (title.contentEquals(t.getContentDescription())) return t;
        return null;
    }

    @Test
    public void hubListsSearchesAndOpensATool() throws Exception {
        // Opens the hub through the home screen at the phone section.
        ToolsActivity hub = ToolsExploreTest.hubFromHome(unnamed.AppSection.PHONE);
        shot(hub, "tools_hub");
        // Phone, everyday and study sections show with headings; hardware-less tools stay out.
        assertNotNull(tile(hub, "Compass"));
        assertNotNull(tile(hub, "Battery"));
        assertNull(tile(hub, "Light meter"));

        EditText search = findSearch(hub.getWindow().getDecorView()).input;
        // The list filters on each edit; "comp" keeps Compass and drops Battery.
        search.setText("comp");
        assertNotNull(tile(hub, "Compass"));
        assertNull(tile(hub, "Battery"));
        search.setText("zzzz");
        // A query that matches nothing shows the empty view.
        assertEquals(View.VISIBLE, hub.emptyView.getVisibility());
        // Clearing the query brings all tiles back for the tap below.
        search.setText("");

        tile(hub, "Compass").performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(ToolActivity.class.getName(), started.getComponent().getClassName());
        // The "tool" extra carries the tool's key, the same one that HubTool.z opens in
        // toolHeaderBackAndUnknownTool.
        assertEquals("z", started.getStringExtra("tool"));

        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class, started).setup().get();
        assertTrue(tool.panel instanceof CompassView);
        shot(tool, "tool_compass");
    }

    /**
     * Depth-first; returns the first SearchBar, or null.
     */
    static SearchBar findSearch(View v) {
        if (v instanceof SearchBar) return (SearchBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SearchBar s = findSearch(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Test
    public void scannerWithoutScannerSaysSo() throws Exception {
        // A camera is declared, so B's tile is listed and can be tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        ToolsActivity hub = ToolsExploreTest.hubFromHome(HubTool.B.section);
        tile(hub, hub.getString(HubTool.B.titleRes)).performClick();
        // The toast is posted, so the looper must run before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("The scanner is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolHeaderBackAndUnknownTool() throws Exception {
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class, ToolsExploreTest.toolFromHome(HubTool.z)).setup().get();
        // The header's back button is found by its "Back" description; a tap finishes the
        // activity.
        View back = findByDescription(tool.getWindow().getDecorView(), "Back");
        assertNotNull(back);
        back.performClick();
        assertTrue(tool.isFinishing());

        // A name no tool has (a reminder stored by another version): no opener of the program makes one.
        Intent bad = new Intent(RuntimeEnvironment.getApplication(), ToolActivity.class).putExtra("tool", "NOPE");
        // An unknown tool name finishes the activity straight away, without a panel.
        assertTrue(Robolectric.buildActivity(ToolActivity.class, bad).setup().get().isFinishing());
    }

    static View findByDescription(View v, String d) {
        if (v.getContentDescription() != null && d.contentEquals(v.getContentDescription())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findByDescription(((ViewGroup) v).getChildAt(i), d);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void audioTrimsDocumentPickerAnswerReachesItsPanel() throws Exception {
        ToolActivity tool = ToolsPanelsTest.open("AUDIO_TRIM").get();
        ToolsPanelsTest.click(tool, com.system.launcher.ios14.R.string.tl_audio_trim_choose);
        ShadowActivity shadow = shadowOf(tool);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, sent.intent.getAction());
        // Any content Uri will do; the panel only records it.
        Uri picked = Uri.parse("content://docs/1");
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), ((AudioTrimPanel) tool.panel).sourceUri());
        // Once the result is delivered, the pending request code is cleared.
        assertEquals(ToolActivity.NO_REQUEST_CODE, tool.requestCode);
    }

    @Test
    public void docScansPhotoPickerCancelledAddsNoPage() throws Exception {
        ToolActivity tool = ToolsPanelsTest.open("DOC_SCAN").get();
        ToolsPanelsTest.click(tool, com.system.launcher.ios14.R.string.tl_doc_scan_choose);
        ShadowActivity shadow = shadowOf(tool);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertNotNull(sent);
        // While the photo picker is open, the activity records the panel's request code.
        assertEquals(9302, tool.requestCode);
        // A cancel with no data must still clear the pending code and add no page.
        shadow.receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(ToolActivity.NO_REQUEST_CODE, tool.requestCode);
        assertEquals(0, ((DocScanTool) tool.panel).pageCount);
    }
}
