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

import unnamed.CompassView;
import unnamed.SearchBar;
import unnamed.ThemeColors;
import unnamed.ToolPanel2;

/** The tools hub: tiles by section, search, opening a tool, and ToolActivity's header, back and pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsHubTest {

    @Before
    public void compassHardware() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.sensor.compass", true);
    }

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
        if (v.getContentDescription() != null && v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTiles(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static View tile(ToolsActivity a, String title) {
        List<View> tiles = new ArrayList<>();
        collectTiles(a.toolsContainer, tiles);
        for (View t : tiles) if (title.contentEquals(t.getContentDescription())) return t;
        return null;
    }

    @Test
    public void hubListsSearchesAndOpensATool() throws Exception {
        ToolsActivity hub = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shot(hub, "tools_hub");
        // Phone, everyday and study sections show with headings; hardware-less tools stay out.
        assertNotNull(tile(hub, "Compass"));
        assertNotNull(tile(hub, "Battery"));
        assertNull(tile(hub, "Light meter"));

        EditText search = findSearch(hub.getWindow().getDecorView()).input;
        search.setText("comp");
        assertNotNull(tile(hub, "Compass"));
        assertNull(tile(hub, "Battery"));
        search.setText("zzzz");
        assertEquals(View.VISIBLE, hub.emptyView.getVisibility());
        search.setText("");

        tile(hub, "Compass").performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(ToolActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("z", started.getStringExtra("tool"));

        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class, started).setup().get();
        assertTrue(tool.panel instanceof CompassView);
        shot(tool, "tool_compass");
    }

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
    public void categoryShowsOnlyItsSection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class).putExtra("category", "MONEY");
        ToolsActivity hub = Robolectric.buildActivity(ToolsActivity.class, intent).setup().get();
        assertNotNull(tile(hub, "Expenses"));
        assertNull(tile(hub, "Battery"));
    }

    @Test
    public void scannerWithoutScannerSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class).putExtra("scan", true);
        Robolectric.buildActivity(ToolsActivity.class, intent).setup();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("The scanner is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolHeaderBackAndUnknownTool() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolActivity.class).putExtra("tool", "z");
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class, intent).setup().get();
        View back = findByDescription(tool.getWindow().getDecorView(), "Back");
        assertNotNull(back);
        back.performClick();
        assertTrue(tool.isFinishing());

        Intent bad = new Intent(RuntimeEnvironment.getApplication(), ToolActivity.class).putExtra("tool", "NOPE");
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

    static final class RecordingPanel extends ToolPanel2 {
        int code;
        List list;

        RecordingPanel(ToolActivity a) {
            super(a);
        }

        @Override
        public void onPicked(int requestCode, List picked) {
            code = requestCode;
            list = picked;
        }
    }

    @Test
    public void documentPickerResultReachesThePanel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolActivity.class).putExtra("tool", "z");
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class, intent).setup().get();
        RecordingPanel panel = new RecordingPanel(tool);
        tool.panel = panel;
        tool.launchOpenDocument(41, "application/pdf", "image/*");
        ShadowActivity shadow = shadowOf(tool);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, sent.intent.getAction());
        Uri picked = Uri.parse("content://docs/1");
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(41, panel.code);
        assertEquals(picked, panel.list.get(0));
        assertEquals(ToolActivity.NO_REQUEST_CODE, tool.requestCode);
    }

    @Test
    public void photoPickerCancelledDeliversNothingPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolActivity.class).putExtra("tool", "z");
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class, intent).setup().get();
        RecordingPanel panel = new RecordingPanel(tool);
        tool.panel = panel;
        tool.launchMediaPicker(7);
        ShadowActivity shadow = shadowOf(tool);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertNotNull(sent);
        shadow.receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(7, panel.code);
        assertTrue(panel.list.isEmpty());
    }
}
