/*
 * Builds the clock settings screen: face chips that store a look through AnalogClockPrefs, and a
 * row of colour swatches for each part. A colour is applied by tinting that part's bundled
 * drawable, saving it as a PNG under files/clock and storing its path in "theme_prefs". A picked
 * picture is copied into the dial's file on a background executor. Every change ends in
 * refreshClocks, which re-themes the preview and each live widget from what was stored.
 */
package com.calroro.os14launcher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.AnalogClockWidget;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.ClockModeClickListener;
import unnamed.AnalogClockPrefs;
import unnamed.DispatchRunnable;
import unnamed.DownloadDir;
import unnamed.EdgeToEdgeHelper;
import unnamed.FontContextWrapper;
import unnamed.LauncherUtils2;
import unnamed.LayoutChangeListener2;

/**
 * Settings of the analog clock widget (10008): its face (look), a colour for each of its parts and
 * a picture for the dial. What is picked is stored where the widget reads it ("theme_prefs"
 * local_clock_* picture paths, the look in AnalogClockPrefs) and every clock on screen is re-themed.
 */
public class ClockSettingsActivity extends BaseActivity {
    /** Colours offered for each part. */
    public static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFF8E8E93, 0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF34C759, 0xFF007AFF, 0xFFAF52DE};
    /** Labels of the faces, by look (SafeAnalogClock: 0 with a second hand, 1 without). */
    public static final int[] faceLabels = {R.string.clock_face_seconds, R.string.clock_face_plain};
    /** Labels of the colour modes: the part each one colours (dial, hour, minute, second hand). */
    public static final int[] MODE_GLOBE = {R.string.clock_part_dial, R.string.clock_part_hour, R.string.clock_part_minute, R.string.clock_part_second};
    /** Per mode: the face name, the "theme_prefs" key the widget reads its picture from, and the bundled picture. */
    public static final String[] PART_FACES = {"dial", "hour", "minute", "second"};
    /**
     * PART_FACES, PART_KEYS and PART_DRAWABLES are parallel arrays indexed by mode. They must stay
     * as long as MODE_GLOBE, because onCreate makes one swatch row per MODE_GLOBE entry and
     * saveColor indexes these arrays with that mode; index 0 is the dial, which setDialPicture
     * also writes.
     */
    public static final String[] PART_KEYS = {"local_clock_bg", "local_clock_hour", "local_clock_minute", "local_clock_second"};
    public static final int[] PART_DRAWABLES = {R.drawable.clock_face, R.drawable.hour_face, R.drawable.minute_face, R.drawable.second_face};

    public View previewView;
    public HorizontalScrollView facesScroll;
    /**
     * Registered in a field initializer, so it is in place before the activity starts, as the
     * result API requires. GetContent hands back a null Uri when the user cancels, which
     * setDialPicture ignores.
     */
    public final ActivityResultLauncher<String> pictureLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::setDialPicture);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);
        setContentView(R.layout.activity_clock_settings);
        DownloadDir.applyPaddingInsets(findViewById(android.R.id.content), getColor(R.color.list_selector_color), true, true, true);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        previewView = findViewById(R.id.analog_clock);
        findViewById(R.id.clock_preview_frame).addOnLayoutChangeListener(new LayoutChangeListener2(this, (byte) 1));
        facesScroll = findViewById(R.id.clock_faces_scroll);
        LinearLayout faces = findViewById(R.id.clock_faces_row);
        int look = AnalogClockPrefs.getLook(this);
        for (int i = 0; i < faceLabels.length; i++) {
            TextView chip = label(faceLabels[i]);
            chip.setSelected(i == look);
            chip.setBackgroundColor(i == look ? 0xFFD1D1D6 : 0);
            // A per-iteration copy of i, because the click lambda can only capture an effectively
            // final value.
            int face = i;
            chip.setOnClickListener(v -> saveFace(faces, face));
            faces.addView(chip);
        }
        LinearLayout colors = findViewById(R.id.clock_colors);
        for (int mode = 0; mode < MODE_GLOBE.length; mode++) {
            colors.addView(label(MODE_GLOBE[mode]));
            LinearLayout row = new LinearLayout(this);
            for (int index = 0; index < COLORS.length; index++) {
                View swatch = new View(this);
                swatch.setBackgroundColor(COLORS[index]);
                swatch.setOnClickListener(new ClockModeClickListener(this, mode, index));
                // dp returns a float that is rounded here: at density 2.0 each swatch is 56 px
                // square with a 16 px end margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(dp(28)), Math.round(dp(28)));
                params.setMarginEnd(Math.round(dp(8)));
                row.addView(swatch, params);
            }
            colors.addView(row);
        }
        findViewById(R.id.clock_set_picture).setOnClickListener(v -> pictureLauncher.launch("image/*"));
        refreshClocks();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Read from newBase because the activity's own context is not attached yet; the wrapper
        // has to be chosen before super.attachBaseContext is called.
        String fontPath = newBase.getSharedPreferences("theme_prefs", 0).getString("applied_font_path", null);
        super.attachBaseContext(fontPath != null ? new FontContextWrapper(newBase, fontPath) : newBase);
    }

    public final float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private TextView label(int text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(dp(8));
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Picks a look; the chosen chip is scrolled into sight. */
    public final void saveFace(LinearLayout faces, int look) {
        // Children are indexed by look, so faces must hold exactly the chips from onCreate in
        // faceLabels order; a look outside that range leaves getChildAt returning null at the post
        // below.
        AnalogClockPrefs.setLook(this, look);
        for (int i = 0; i < faces.getChildCount(); i++) {
            faces.getChildAt(i).setSelected(i == look);
            faces.getChildAt(i).setBackgroundColor(i == look ? 0xFFD1D1D6 : 0);
        }
        View chip = faces.getChildAt(look);
        chip.post(new DispatchRunnable(facesScroll, chip, (byte) 13));
        refreshClocks();
    }

    /** The part of mode drawn in COLORS[index] becomes that part's picture. */
    public final void saveColor(byte mode, int index) {
        int size = Math.round(dp(120));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // mutate() gives this drawable its own state, so the tint does not leak into other
        // drawables loaded from the same resource.
        Drawable part = getDrawable(PART_DRAWABLES[mode]).mutate();
        part.setTint(COLORS[index]);
        part.setBounds(0, 0, size, size);
        part.draw(new Canvas(bitmap));
        // Each part always writes to the same path, so repeating a save overwrites the file and
        // leaves the stored path the same.
        File file = partFile(mode);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The path is stored only after compress has run; on any exception the preferences are
            // left as they were and the early return skips refreshClocks.
            getSharedPreferences("theme_prefs", 0).edit().putString(PART_KEYS[mode], file.getPath()).apply();
        } catch (Exception e) {
            new BackgroundTask((byte) 1, this, getApplicationContext(), false).run();
            return;
        }
        refreshClocks();
    }

    private File partFile(int mode) {
        File dir = new File(getFilesDir(), "clock");
        // The result of mkdirs is ignored; if the folder is missing, the FileOutputStream throws
        // inside the callers' try blocks.
        dir.mkdirs();
        return new File(dir, "clock_" + PART_FACES[mode] + ".png");
    }

    /** Copies the picked picture off the main thread; the dial shows it once stored. */
    public final void setDialPicture(Uri uri) {
        if (uri == null) {
            return;
        }
        Context context = getApplicationContext();
        // Reading from the content resolver and writing the file happen off the main thread.
        LauncherUtils2.executor.execute(() -> {
            File file = partFile(0);
            boolean stored = false;
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream; with an 8192-byte buffer it returns 0 only for
                // a zero-length buffer, so the loop ends only at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                SharedPreferences prefs = getSharedPreferences("theme_prefs", 0);
                // commit() runs on this background thread and reports whether the write succeeded,
                // so stored matches what the widget will read.
                stored = prefs.edit().putString(PART_KEYS[0], file.getPath()).commit();
            } catch (Exception e) {
                stored = false;
            }
            // stored is false when the copy or the commit failed; the result is handed over on the
            // UI thread.
            runOnUiThread(new BackgroundTask((byte) 1, this, context, stored));
        });
    }

    /** Re-themes the preview and every clock widget from what is stored. */
    public final void refreshClocks() {
        AnalogClockWidget.applyTheme(this, previewView);
        // The loop runs over a copy, so applyTheme changing instances does not break the
        // iteration.
        for (AnalogClockWidget widget : new ArrayList<>(AnalogClockWidget.instances)) {
            // Each widget is themed with its own root view's context rather than this activity's.
            AnalogClockWidget.applyTheme(widget.rootView.getContext(), widget.rootView);
        }
    }
}
