/*
 * Runs one of two tools in a single Android panel, chosen once by the mode byte: tracing letters
 * and digits, or stamping a text or logo watermark onto up to nine imported photos. In tracing
 * mode, compact stroke strings are parsed into evenly spaced point paths for a TraceView, while
 * the letter set, the position in each set and the star scores persist in shared preferences. In
 * watermark mode, settings are loaded from and saved to preferences, an options panel is built,
 * previews and exports are rendered on BackgroundExecutor, and drawWatermark places the mark on
 * one of nine grid cells or tiles it at an angle. Several Object fields hold different types
 * depending on the mode, so each cast must match the mode the panel was built with.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tool panel that runs in one of two modes selected by {@link #mode}:
 * 0 = letter tracing, 1 = watermark.
 */
public final class MultiModeToolView extends BaseToolPanel {

    /** Maximum number of photos a batch will process. */
    private static final int MAX_PHOTOS = 9;

    /** Longest-edge cap when rendering a preview bitmap. */
    private static final int PREVIEW_EDGE = 2048;

    /**
     * Request codes compared in onPicked; the codes 3403 and 3404 are also handled there as
     * literals and start an export.
     */
    private static final int REQ_CHOOSE_PHOTOS = 3401;
    private static final int REQ_CHOOSE_LOGO = 3402;

    /**
     * Each entry is a list of strokes separated by '|'; each stroke holds space-separated tokens,
     * either an "x,y" point or an "E" arc "cx,cy,rx,ry,start,sweep" with angles in degrees, in a
     * box of roughly 0 to 100. Entry i is drawn for the character 'A' + i in rebuildUi and
     * showStars, so the order must stay alphabetical.
     */
    public static final String[] UPPER_STROKES = {
            // A
            "50,0 10,100|50,0 90,100|26,62 74,62",
            // B
            "15,0 15,100|15,0 55,0 E55,25,25,25,-90,180 15,50|15,50 60,50 E60,75,27,25,-90,180 15,100",
            // C
            "E55,50,40,50,-40,-280",
            // D
            "15,0 15,100|15,0 40,0 E40,50,45,50,-90,180 15,100",
            // E
            "15,0 15,100|15,0 80,0|15,50 70,50|15,100 80,100",
            // F
            "15,0 15,100|15,0 80,0|15,50 70,50",
            // G
            "E52,50,40,50,-40,-310 92,50 62,50",
            // H
            "15,0 15,100|85,0 85,100|15,50 85,50",
            // I
            "50,0 50,100|25,0 75,0|25,100 75,100",
            // J
            "70,0 70,72 E45,72,25,28,0,180",
            // K
            "15,0 15,100|80,0 15,62|38,45 85,100",
            // L
            "15,0 15,100 80,100",
            // M
            "12,100 12,0 50,65 88,0 88,100",
            // N
            "15,100 15,0 85,100 85,0",
            // O
            "E50,50,40,50,-90,-360",
            // P
            "15,100 15,0|15,0 55,0 E55,26,27,26,-90,180 15,52",
            // Q
            "E50,50,40,50,-90,-360|58,70 88,104",
            // R
            "15,100 15,0|15,0 55,0 E55,26,27,26,-90,180 15,52|45,52 85,100",
            // S
            "E52,26,30,26,-20,-250 E48,74,32,26,-90,250",
            // T
            "10,0 90,0|50,0 50,100",
            // U
            "15,0 15,62 E50,62,35,38,180,-180 85,0",
            // V
            "10,0 50,100 90,0",
            // W
            "5,0 27,100 50,30 73,100 95,0",
            // X
            "15,0 85,100|85,0 15,100",
            // Y
            "12,0 50,50|88,0 50,50 50,100",
            // Z
            "15,0 85,0 15,100 85,100",};
    /**
     * Lowercase shapes use y values past 100 (down to 140) for descenders; updateStrokes sets the
     * trace view's largeLayout flag for this set. Entry i is the character 'a' + i.
     */
    public static final String[] LOWER_STROKES = {
            // a
            "E50,72,28,27,-30,-330|78,45 78,100",
            // b
            "20,0 20,100|20,72 E48,72,28,27,180,360",
            // c
            "E52,72,30,27,-40,-280",
            // d
            "E50,72,28,27,0,-360|78,0 78,100",
            // e
            "22,72 80,72 E51,72,29,27,0,-310",
            // f
            "E62,18,18,16,-20,-160 44,100|28,45 66,45",
            // g
            "E50,70,27,25,0,-360|77,45 77,118 E52,118,25,22,0,160",
            // h
            "20,0 20,100|20,70 E46,70,26,25,180,180 72,100",
            // i
            "50,45 50,100|50,24 50,27",
            // j
            "55,45 55,118 E35,118,20,20,0,160|55,24 55,27",
            // k
            "20,0 20,100|72,45 20,80|38,68 75,100",
            // l
            "45,0 45,100",
            // m
            "15,45 15,100|15,65 E31,65,16,20,180,180 47,100|47,65 E63,65,16,20,180,180 79,100",
            // n
            "18,45 18,100|18,68 E45,68,27,23,180,180 72,100",
            // o
            "E50,72,28,27,-90,-360",
            // p
            "20,45 20,140|20,72 E48,72,28,27,180,360",
            // q
            "E50,72,28,27,0,-360|78,45 78,140",
            // r
            "25,45 25,100|25,70 E50,70,25,22,180,140",
            // s
            "E52,58,22,13,-20,-250 E48,86,24,14,-90,250",
            // t
            "45,10 45,92 E57,92,12,8,180,-120|25,45 68,45",
            // u
            "18,45 18,75 E45,75,27,25,180,-180 72,45|72,45 72,100",
            // v
            "15,45 50,100 85,45",
            // w
            "8,45 29,100 50,62 71,100 92,45",
            // x
            "18,45 82,100|82,45 18,100",
            // y
            "15,45 50,98|85,45 35,140",
            // z
            "18,45 82,45 18,100 82,100",};
    /**
     * Entry i is the digit i, matching the '0' + i labels.
     */
    public static final String[] DIGIT_STROKES = {
            // 0
            "E50,50,35,50,-90,-360",
            // 1
            "28,22 55,0 55,100",
            // 2
            "E50,28,30,28,-160,200 15,100 85,100",
            // 3
            "E48,26,30,25,-150,240 E48,74,32,26,-90,240",
            // 4
            "60,0 10,70 90,70|65,35 65,100",
            // 5
            "78,0 28,0 26,46 E50,68,28,30,-140,270",
            // 6
            "E55,55,38,50,-60,-150 E50,72,30,28,180,-360",
            // 7
            "15,0 85,0 40,100",
            // 8
            "E50,26,24,25,90,-360 E50,75,28,25,-90,360",
            // 9
            "E48,30,30,30,0,-360 78,100",};
    /**
     * Colour per letter, chosen in updateStrokes as (set * 3 + index) % 7; for example set 1,
     * index 5 gives 8 % 7 = 1, the second entry.
     */
    public static final int[] STROKE_COLOURS = {
            0xFFE53935,
            0xFFFB8C00,
            0xFF43A047,
            0xFF1E88E5,
            0xFF8E24AA,
            0xFF00ACC1,
            0xFFD81B60,};
    /**
     * Swatches offered by the colour picker in text-watermark mode.
     */
    public static final int[] WATERMARK_COLOURS = {
            0xFFFFFFFF,
            0xFF000000,
            0xFFFFEB3B,
            0xFFF44336,
            0xFF2196F3,
            0xFF4CAF50,
            0xFF9E9E9E,};

    /**
     * Keys in the "app_watermark" preferences; the size setting uses the literal key "size" in
     * both the constructor and saveSettings.
     */
    static final String PREF_COUNT = "count";
    static final String PREF_LOGO = "logo";
    static final String PREF_TEXT = "text";
    static final String PREF_COLOUR = "colour";
    static final String PREF_POSITION = "position";
    private static final String PREF_ANGLE = "angle";
    private static final String PREF_OPACITY = "opacity";

    // Index of the photo shown in the preview.
    private static final String PREF_SHOWN = "shown";

    // Progress label in tracing mode.
    public Object progressLabel;

    // First tone in tracing mode; logo bitmap in watermark mode.
    public Object asset;

    // Second tone in tracing mode; empty-state page in watermark mode.
    public Object overlay;

    /**
     * The constructor treats 1 as watermark and every other value as tracing; pause and resume
     * test for 0 and 1 explicitly.
     */
    public final byte mode;

    // Sound player in tracing mode; storage folder in watermark mode.
    public final Object resource;

    /**
     * "app_watermark" in watermark mode; in tracing mode, "app_abc_tracing" holding "set", one
     * "index" key per set, "picking" and the star counts read by getStars.
     */
    public final SharedPreferences prefs;

    // Letter set in tracing mode; number of imported photos in watermark mode.
    public int set;

    // Current letter in tracing mode; shown photo in watermark mode.
    public int index;

    // Picker shown in tracing mode; export running in watermark mode.
    public boolean picking;

    /**
     * A FrameLayout that rebuildUi empties and refills in tracing mode; the WatermarkPreviewView
     * in watermark mode.
     */
    public final View container;

    // Back handler in tracing mode; options panel in watermark mode.
    public final Object panelHolder;

    // Trace view in tracing mode; photo thumbnails in watermark mode.
    public Object traceView;

    // Third tone in tracing mode; watermark settings in watermark mode.
    public Object state;

    /**
     * The toolbar status label in watermark mode; in tracing mode, the large glyph label that
     * rebuildUi recreates and showStars fills.
     */
    public TextView statusText;

    /** dp in pixels, unrounded (the trace view draws with it). */
    public final float dpToPx(float dp) {
        // Unlike dp(), which is used for layout sizes, this keeps the fraction.
        return dp * getResources().getDisplayMetrics().density;
    }

    public MultiModeToolView(ToolActivity activity, byte mode) {
        super(activity);
        this.mode = mode;
        switch (mode) {
            case 1: {
                // Sized to MAX_PHOTOS so buildOptions can index every slot from 0 to set - 1;
                // slots stay null until a thumbnail is stored.
                traceView = new Bitmap[MAX_PHOTOS];
                GridState settings = new GridState();
                state = settings;
                // Mode 0 of getSharedPreferences is the private mode.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("app_watermark", 0);
                prefs = sharedPreferences;
                resource = ParcelWriter.toolDir(activity, "watermark");
                // Photo count is read with 0 and MAX_PHOTOS as its bounds and 0 as its default.
                set = PrefsHelper.getClampedInt(sharedPreferences, PREF_COUNT, 0, MAX_PHOTOS, 0);

                // Max(0, set - 1) keeps the upper bound at 0 or above, so with no photos the range
                // collapses to 0..0.
                index = PrefsHelper.getClampedInt(sharedPreferences, PREF_SHOWN, 0, Math.max(0, set - 1), 0);

                // Logo mode is restored only if the logo file still exists; otherwise the panel
                // falls back to text.
                settings.useLogo = sharedPreferences.getBoolean(PREF_LOGO, false) && logoFile().isFile();
                settings.text = sharedPreferences.getString(PREF_TEXT, activity.getString(R.string.ap_watermark_default));
                // The default -1 is the colour int 0xFFFFFFFF, the same value as the first
                // WATERMARK_COLOURS entry.
                settings.colour = sharedPreferences.getInt(PREF_COLOUR, -1);
                // Default 8 maps in drawWatermark to column 8 % 3 = 2 and row 8 / 3 = 2, the
                // bottom-right cell.
                settings.position = sharedPreferences.getInt(PREF_POSITION, 8);
                // Size is a percentage of image width; angle only affects tiled marks.
                settings.size = sharedPreferences.getInt("size", 30);
                settings.opacity = sharedPreferences.getInt(PREF_OPACITY, 70);
                settings.angle = sharedPreferences.getInt(PREF_ANGLE, -30);

                LinearLayout panel = JsonUtils.createToolbar(activity);

                JsonUtils.addButton(panel, 6, R.string.ap_photokit_choose_photos, new OptionClickListener(this, (byte) 0));
                TextView view = ViewFactory2.createText(activity, 13.0F, R.color.tg_text_secondary, false);
                statusText = view;
                view.setPadding(dp(8.0F), 0, dp(8.0F), 0);
                view.setGravity(Gravity.CENTER_VERTICAL);

                // A width of 0 with weight 1 lets the status text take the space left between the
                // buttons.
                panel.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                JsonUtils.addButton(panel, 3, R.string.ap_watermark_share_all, new OptionClickListener(this, (byte) 3));
                JsonUtils.addButton(panel, 2, R.string.ap_watermark_save_all, new OptionClickListener(this, (byte) 5));
                // Container is assigned inside the argument list, so the preview view exists
                // before attachPanel runs; the returned panel is what buildOptions fills.
                panelHolder = JsonUtils.attachPanel(this, panel, container = new WatermarkPreviewView(activity, this));
                // Both calls rely on state, prefs, set, index and panelHolder being assigned
                // above.
                buildOptions();
                refreshPreview();

                // The logo task is started only when a logo file exists; until the logo bitmap is
                // in asset, canSave refuses logo mode.
                if (logoFile().isFile()) BackgroundExecutor.execute(new DelayedMove(this, (byte) 19));
                break;
            }

            default: {
                resource = new SoundPlayer();
                SharedPreferences sharedPreferences = activity.getSharedPreferences("app_abc_tracing", 0);
                prefs = sharedPreferences;
                // The letter position is stored per set, e.g. under "index2" for digits.
                set = sharedPreferences.getInt("set", 0);
                index = sharedPreferences.getInt("index" + set, 0);
                picking = sharedPreferences.getBoolean("picking", false);
                // rebuildUi clears and refills this frame on every rebuild.
                addView(container = new FrameLayout(activity));
                // Registered with the activity's back dispatcher; rebuildUi enables it only while
                // the drill, not the picker, is shown.
                BackController controller = new BackController(this, (byte) 0);
                panelHolder = controller;
                ((ToolActivity) getContext()).getOnBackPressedDispatcher().addCallback((ToolActivity) getContext(), controller);
                rebuildUi();
                break;
            }
        }
    }

    /**
     * Draws the watermark described by the settings onto a canvas of the given size
     */
    public static void drawWatermark(Canvas canvas, int width, int height, GridState settings,
                                     Bitmap logo, Paint textPaint, Paint logoPaint, RectF logoDest) {
        // The logo is used only when the settings ask for it and a bitmap is present; if neither a
        // logo nor non-blank text is available, nothing is drawn.
        boolean useLogo = settings.useLogo && logo != null;
        if (!useLogo && settings.text.trim().isEmpty()) return;

        // size is a percentage of the image width.
        float markWidth = settings.size * width / 100.0F;
        // Maps opacity 0..100 to alpha 0..255; for example 40 gives 102.
        int alpha = Math.round(settings.opacity * 2.55F);

        float markHeight;
        if (useLogo) {
            // Keeps the logo's aspect ratio: a 200×100 logo with markWidth 300 gets height 150.
            markHeight = logo.getHeight() * markWidth / logo.getWidth();
        } else {
            textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            // Measures at size 100 first, then scales the size so the text width matches
            // markWidth, capped at 40% of image height. For example text 500 px wide at size 100
            // with markWidth 300 gets size 60; in an image 100 px high the cap gives 40 instead.
            // Max(1, ...) prevents division by zero.
            textPaint.setTextSize(100f);
            textPaint.setTextSize(Math.min(markWidth * 100f / Math.max(1f, textPaint.measureText(settings.text))
                    , height * 0.4f));
            // Re-measured because the height cap can leave the text narrower than the requested
            // width; placement uses the real width.
            markWidth = textPaint.measureText(settings.text);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Full line height from ascent to descent, used for vertical placement and tile
            // spacing.
            markHeight = fm.descent - fm.ascent;
        }

        // Position 9 means tiled; 0 to 8 are grid cells.
        if (settings.position == 9) {
            canvas.save();
            float centreX = width / 2f;
            float centreY = height / 2f;
            // Rotates about the centre and covers a square of half the diagonal around it, so the
            // rotated grid still reaches every corner; for a 300×400 image the span is 250.
            canvas.rotate(settings.angle, centreX, centreY);
            float span = (float) Math.hypot(width, height) / 2f;
            // Gap between tiles: 4% of width plus one and a half mark widths horizontally, 3% of
            // height plus three mark heights vertically.
            float stepX = width * 0.04f + 1.5f * markWidth;
            float stepY = height * 0.03f + 3.0f * markHeight;
            int rowIndex = 0;
            for (float y = centreY - span; y < centreY + span; y += stepY) {
                // every other row starts half a step over
                float offset = rowIndex % 2 == 0 ? 0f : stepX / 2f;
                // Rows start one span left of centre, shifted further left by the offset on odd
                // rows, so the left edge stays covered.
                for (float x = centreX - span - offset; x < centreX + span; x += stepX) {
                    drawMark(canvas, x, y, markWidth, markHeight, settings, useLogo ? logo : null
                            , alpha, textPaint, logoPaint, logoDest);
                }
                rowIndex++;
            }
            // Restore undoes the rotation before returning.
            canvas.restore();
            return;
        }

        // Margin is 3.5% of the shorter side.
        float margin = Math.min(width, height) * 0.035f;

        // Cells are numbered row by row: position 5 gives column 2 and row 1, which is the right
        // edge, centred vertically.
        int column = settings.position % 3;
        int row = settings.position / 3;

        // Column 0 is placed at the left margin, 1 is centred, and 2 sits at the right margin.
        float x = margin;
        if (column == 1) x = (width - markWidth) / 2f;
        else if (column != 0) x = width - margin - markWidth;

        // Rows are resolved the same way, top to bottom.
        float y = margin;
        if (row == 1) y = (height - markHeight) / 2f;
        else if (row != 0) y = height - margin - markHeight;

        drawMark(canvas, x, y, markWidth, markHeight, settings, useLogo ? logo : null, alpha, textPaint, logoPaint, logoDest);
    }

    /**
     * Returns the combined length of a path stored as x,y pairs
     */
    public static float pathLength(float[] path) {
        float total = 0;
        // Adds the distance between each pair of consecutive x,y points; a path with fewer than
        // two points gives 0. The array must have even length.
        for (int i = 2; i < path.length; i += 2) {
            total += (float) Math.hypot(path[i] - path[i - 2], path[i + 1] - path[i - 1]);
        }
        return total;
    }

    /**
     * Draws the mark with its top-left corner at (x, y)
     */
    public static void drawMark(Canvas canvas, float x, float y, float markWidth, float markHeight,
                                GridState settings, Bitmap logo, int alpha, Paint textPaint, Paint logoPaint, RectF logoDest) {
        // The logo is stretched into the mark rectangle, with opacity applied through the paint.
        if (logo != null) {
            logoDest.set(x, y, x + markWidth, y + markHeight);
            logoPaint.setAlpha(alpha);
            canvas.drawBitmap(logo, null, logoDest, logoPaint);
            return;
        }

        // y is the top of the mark; subtracting the negative ascent gives the baseline.
        float baseline = y - textPaint.getFontMetrics().ascent;
        // The shadow is black unless contrastTextColour returns white for the mark colour, in
        // which case it is white.
        textPaint.setColor(ParcelWriter.contrastTextColour(settings.colour) != Color.WHITE ? Color.BLACK : Color.WHITE);
        // The shadow uses 35% of the mark alpha: 255 gives 8925 / 100 = 89.
        textPaint.setAlpha(alpha * 35 / 100);
        // Shadow offset is 4% of the text size but at least 1 px; size 60 gives 2.4 px.
        float shade = Math.max(1f, textPaint.getTextSize() * 0.04f);
        canvas.drawText(settings.text, x + shade, baseline + shade, textPaint);

        // setColor also replaces alpha with the colour's own alpha, so setAlpha must come after
        // it.
        textPaint.setColor(settings.colour);
        textPaint.setAlpha(alpha);
        canvas.drawText(settings.text, x, baseline, textPaint);
    }

    /**
     * Releases the sound player in tracing mode
     */
    @Override
    public void pause() {
        // Only tracing mode holds a sound player; other modes do nothing here.
        switch (mode) {
            case 0:
                ((SoundPlayer) resource).stop();
                return;
            default:
                return;
        }
    }

    /**
     * Handles the result of a picker request in watermark mode
     */
    @Override
    public void onPicked(int requestCode, List uris) {
        switch (mode) {
            case 1:
                // An empty selection is ignored.
                if (!uris.isEmpty()) {
                    // Background tasks receive the application context rather than the view's
                    // context.
                    Context context = getContext().getApplicationContext();
                    if (requestCode == REQ_CHOOSE_PHOTOS) {
                        // Keeps only the first MAX_PHOTOS picks, so 12 chosen photos import 9; the
                        // copy detaches the batch from the subList view of uris.
                        ArrayList batch = new ArrayList<>(uris.subList(0, Math.min(MAX_PHOTOS, uris.size())));
                        BackgroundExecutor.execute(new ImageImporter(this, batch, context));
                    } else if (requestCode == REQ_CHOOSE_LOGO) {
                        // The picked logo is written as "logo.new" in the same folder that
                        // logoFile() uses for "logo".
                        File destination = new File((File) resource, "logo.new");
                        BackgroundExecutor.execute(new FileTaskRunner(this, context, uris, destination, (byte) 8));
                    } else if (requestCode == 3403) {
                        // Only the first URI is used; the two codes differ only in the flag passed
                        // to importPhoto.
                        importPhoto(true, (Uri) uris.get(0));
                    } else if (requestCode == 3404) {
                        importPhoto(false, (Uri) uris.get(0));
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Prepares the sound player in tracing mode and builds the tones once
     */
    @Override
    public void resume() {
        switch (mode) {
            case 0: {
                SoundPlayer soundPlayer = (SoundPlayer) resource;
                // The player is started on every resume, but the tones are built only on the
                // first, while asset is still null, at the player's sample rate.
                soundPlayer.start();
                if ((short[]) asset == null) {
                    int rate = soundPlayer.sampleRate;
                    asset = SoundPlayer.tones(rate, new double[]{880.0, 1318.0}, 0.08, 0.45);
                    overlay = SoundPlayer.sweep(rate, 330.0, 260.0, 0.22, 0.1, 0.35);
                    state = SoundPlayer.tones(rate, new double[]{523.0, 659.0, 784.0, 1047.0, 1319.0}, 0.09, 0.5);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Rebuilds the tracing screen: set tabs, then either the letter picker or the tracing drill
     */
    public void rebuildUi() {
        Context context = getContext();
        ((BackController) panelHolder).setEnabled(!picking);
        ViewGroup root = (FrameLayout) container;
        root.removeAllViews();
        // Cleared so updateStrokes does nothing while the picker is shown.
        traceView = null;

        LinearLayout content = ParcelWriter.createColumn(context);
        content.setPadding(dp(12.0F), 0, dp(12.0F), dp(12.0F));
        root.addView(content);
        ViewGroup tabs = LayoutFactory.chipGroup(content);
        String[] setNames = {"ABC", "abc", "123"};
        // One chip per set, selected when it matches set; the "all" chip shows picking as
        // selected.
        for (int i = 0; i < 3; i++) {
            tabs.addView(ParcelWriter.chip(context, setNames[i], set == i,
                    new LetterClickListener(this, i, (byte) 0)), LayoutFactory.tabParams(context));
        }
        tabs.addView(ParcelWriter.chip(context, context.getString(R.string.ap_abc_all), picking,
                new ModeClickListener(this, (byte) 0)), LayoutFactory.tabParams(context));

        if (picking) {
            // Letter picker
            Context pickerContext = getContext();
            ScrollView scroll = new ScrollView(pickerContext);
            LinearLayout board = ParcelWriter.createColumn(pickerContext);
            board.setPadding(0, dp(4), 0, dp(16));
            scroll.addView(board);
            content.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

            // 26 letters or 10 digits.
            int length = (set == 0 ? UPPER_STROKES : set == 1 ? LOWER_STROKES : DIGIT_STROKES).length;
            // At least 4 columns, otherwise one per 76 dp after 24 dp of padding: 360 dp gives 336
            // / 76 = 4, and 800 dp gives 10.
            int columns = Math.max(4, (getResources().getConfiguration().screenWidthDp - 24) / 76);
            ViewGroup groupRow = null;
            for (int i = 0; i < length; i++) {
                if (i % columns == 0) {
                    groupRow = ParcelWriter.createRow(pickerContext);
                    board.addView(groupRow);
                }
                LinearLayout cell = ParcelWriter.createColumn(pickerContext);
                cell.setGravity(Gravity.CENTER);
                cell.setMinimumHeight(dp(72));
                cell.setBackground(ThemeUtils.chipBackground(pickerContext, i == index, dp(18)));
                ThemeUtils.applyRipple(cell);

                TextView glyph = ViewFactory2.createText(pickerContext, 26,
                        i == index ? R.color.tg_on_accent : R.color.tg_text_primary, true);
                // The selected glyph is forced to white over its colour resource.
                if (i == index) {
                    glyph.setTextColor(0xFFFFFFFF);
                }
                // The label is built as an offset from the set's first character; set 1 with i = 2
                // gives 'c'.
                glyph.setText(String.valueOf((char) (set == 0 ? 'A' + i :
                        set == 1 ? 'a' + i :
                                '0' + i)));
                glyph.setGravity(Gravity.CENTER);
                cell.addView(glyph);

                TextView stars = ViewFactory2.createText(pickerContext, 12,
                        i == index ? R.color.tg_on_accent : R.color.tg_text_secondary, false);
                int starCount = getStars(set, i);
                // A dot for no stars, otherwise the first starCount stars; starCount must be
                // between 0 and 3 or substring throws.
                stars.setText(starCount == 0 ? "·" : "★★★".substring(0, starCount));
                // Earned stars are amber on unselected cells and white on the selected cell; a dot
                // keeps its default colour.
                stars.setTextColor(starCount > 0 && i != index ? 0xFFFFB300
                        : i == index ? 0xFFFFFFFF : stars.getCurrentTextColor());
                stars.setGravity(Gravity.CENTER);
                cell.addView(stars);

                cell.setOnClickListener(new LetterClickListener(this, i, (byte) 1));

                ViewGroup.MarginLayoutParams lp = LayoutFactory.weightParams(1f);
                lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                groupRow.addView(cell, lp);
            }
            // Pad the final row so cells keep equal width.
            if (groupRow != null && (length % columns != 0)) {
                // For example 26 letters in 4 columns leave 26 % 4 = 2 cells, so 2 blank views are
                // added.
                for (int i = length % columns; i < columns; i++) {
                    ViewGroup.MarginLayoutParams lp = LayoutFactory.weightParams(1f);
                    lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                    groupRow.addView(new View(pickerContext), lp);
                }
            }
            // The picker path ends here, leaving traceView null.
            return;
        }

        // Tracing drill
        boolean wide = LayoutFactory.isWide(context);
        // Wide screens put the control bar beside the trace view; narrow screens put it above.
        LinearLayout row = wide ? ParcelWriter.createRow(context) : ParcelWriter.createColumn(context);
        MathUtil.addWeighted(-1, 0, 1.0F, content, row);

        LinearLayout bar = wide ? ParcelWriter.createColumn(context) : ParcelWriter.createRow(context);
        bar.setGravity(Gravity.CENTER);

        TextView prev = DisplayUtils.textButton(context, "◀", new ModeClickListener(this, (byte) 1));
        prev.setTextSize(20);
        prev.setContentDescription(context.getString(R.string.ap_abc_previous));
        statusText = ViewFactory2.createText(context, 30, R.color.tg_text_primary, true);
        statusText.setGravity(Gravity.CENTER);
        statusText.setMinWidth(dp(110));
        TextView next = DisplayUtils.textButton(context, "▶", new ModeClickListener(this, (byte) 2));
        next.setTextSize(20);
        next.setContentDescription(context.getString(R.string.ap_abc_next));

        TextView redo = DisplayUtils.textButton(context, "↺", new ModeClickListener(this, (byte) 3));
        redo.setContentDescription(context.getString(R.string.ap_abc_again));
        redo.setTextSize(24);
        TextView label = ViewFactory2.createText(context, 14, R.color.tg_text_secondary, false);
        progressLabel = label;
        label.setGravity(Gravity.CENTER);
        LayoutFactory.styleButton(prev);
        LayoutFactory.styleButton(next);
        LayoutFactory.styleButton(redo);
        prev.setTextColor(context.getColor(R.color.tg_text_primary));
        next.setTextColor(context.getColor(R.color.tg_text_primary));
        redo.setTextColor(context.getColor(R.color.tg_text_primary));
        ThemeUtils.applyTextColor(statusText.getContext().getColor(R.color.tg_accent), statusText);

        // Wide layout: glyph label on top, three buttons beneath, and the progress label below
        // them.
        if (wide) {
            bar.addView(statusText);
            LinearLayout controls = ParcelWriter.createRow(context);
            controls.setGravity(Gravity.CENTER);
            controls.addView(prev, LayoutFactory.paramsWithMargins(context, dp(56), dp(56), 4, 8, 4, 8));
            controls.addView(redo, LayoutFactory.paramsWithMargins(context, dp(56), dp(56), 4, 8, 4, 8));
            controls.addView(next, LayoutFactory.paramsWithMargins(context, dp(56), dp(56), 4, 8, 4, 8));
            bar.addView(controls);
            bar.addView((TextView) progressLabel
                    , LayoutFactory.paramsWithMargins(context, dp(200), LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
            row.addView(bar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        } else {
            // Narrow layout: previous, glyph label filling the middle, redo and next in one row,
            // with the progress label under the bar.
            bar.addView(prev, new LinearLayout.LayoutParams(dp(56), dp(56)));
            bar.addView(statusText, LayoutFactory.weightParams(1f));
            bar.addView(redo, LayoutFactory.paramsWithMargins(context, dp(56), dp(56), 0, 0, 8, 0));
            bar.addView(next, new LinearLayout.LayoutParams(dp(56), dp(56)));
            row.addView(bar);
            row.addView((TextView) progressLabel);
        }

        // A fresh TraceView is created on each rebuild; it fills the remaining width (wide) or
        // height (narrow) through weight 1.
        traceView = new TraceView(this, context);
        LinearLayout.LayoutParams traceLp;
        if (wide) {
            traceLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        } else {
            traceLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        }
        if (wide) traceLp.setMarginStart(dp(12));
        else traceLp.topMargin = dp(8);
        row.addView((TraceView) traceView, traceLp);
        // Loads the current letter into the new view.
        updateStrokes();
    }

    /**
     * Starts exporting the batch with a snapshot of the current mark
     */
    public void importPhoto(boolean grow, Uri uri) {

        // In watermark mode picking means an export is running; a second call during an export is
        // ignored.
        if (picking) return;

        picking = true;
        // The task receives snapshot() instead of the live settings object, plus the logo and
        // photo count as they stand now.
        GridState snapshot = ((GridState) state).snapshot();
        Bitmap logoStamp = (Bitmap) asset;
        int count = set;
        Context context = getContext().getApplicationContext();
        // Removes ".jpg" from the built name before passing it to the task.
        String name = BackgroundExecutor.buildFileName("Watermark", "jpg").replace(".jpg", "");

        BackgroundExecutor.execute(new WatermarkExporter(this, grow, uri, count, snapshot, logoStamp,
                context, name));
    }

    /**
     * Parses the strokes of the current letter and hands them to the trace view
     **/
    public void updateStrokes() {
        // Returns when no trace view exists, as when the picker is showing.
        if ((TraceView) traceView == null) return;
        showStars(getStars(set, index));
        ((TextView) progressLabel).setText(R.string.ap_abc_start_green);
        TraceView view = (TraceView) traceView;
        String[] strokeSet = set == 0 ? UPPER_STROKES : set == 1 ? LOWER_STROKES : DIGIT_STROKES;
        String strokeSpec = strokeSet[index];
        boolean lowercase = set == 1;
        int colour = STROKE_COLOURS[(set * 3 + index) % 7];

        ArrayList<float[]> strokes = new ArrayList<>();
        // The '|' is escaped because split takes a regular expression.
        for (String part : strokeSpec.split("\\|")) {
            ArrayList<Float> points = new ArrayList<>();
            // Tokens are split on single spaces; empty tokens from repeated spaces are skipped.
            for (String token : part.trim().split(" ")) {
                if (token.isEmpty()) continue;
                if (token.charAt(0) == 'E') {
                    // Elliptic arc: centre x, centre y, radius x, radius y, start angle, sweep
                    String[] values = token.substring(1).split(",");
                    float centreX = Float.parseFloat(values[0]);
                    float centreY = Float.parseFloat(values[1]);
                    float radiusX = Float.parseFloat(values[2]);
                    float radiusY = Float.parseFloat(values[3]);
                    float start = Float.parseFloat(values[4]);
                    float sweep = Float.parseFloat(values[5]);
                    // The arc is sampled about every 6 degrees with at least 8 steps: a sweep of
                    // -360 gives 60 steps and 61 points, and 140 gives 23 steps.
                    int steps = Math.max(8, (int) (Math.abs(sweep) / 6.0F));
                    for (int step = 0; step <= steps; step++) {
                        // For O, "E50,50,40,50,-90,-360" starts at (50, 0), the top centre.
                        // Because y grows downward, a negative sweep runs counter-clockwise on
                        // screen.
                        double angle = Math.toRadians(step * sweep / steps + start);
                        points.add((float) (Math.cos(angle) * radiusX + centreX));
                        points.add((float) (Math.sin(angle) * radiusY + centreY));
                    }
                } else {
                    String[] values = token.split(",");
                    points.add(Float.parseFloat(values[0]));
                    points.add(Float.parseFloat(values[1]));
                }
            }

            // Resample the polyline at an even spacing of 2 units.
            ArrayList<Float> resampled = new ArrayList<>();
            // The first point is always kept; each stroke must yield at least one point, or get(0)
            // throws.
            resampled.add(points.get(0));
            resampled.add(points.get(1));
            // Carry is the distance from the last emitted sample to the end of the previous
            // segment, so spacing continues across joints. A 5-unit segment emits samples at 2 and
            // 4 and leaves carry 1, so the next segment's first sample is 1 unit in.
            float carry = 0.0F;
            for (int p = 2; p + 1 < points.size(); p += 2) {
                float startX = points.get(p - 2);
                float startY = points.get(p - 1);
                float endX = points.get(p);
                float endY = points.get(p + 1);
                float deltaX = endX - startX;
                float deltaY = endY - startY;
                float segment = (float) Math.hypot(deltaX, deltaY);
                float along;
                for (along = 2.0F - carry; along <= segment; along += 2.0F) {
                    float t = along / segment;
                    resampled.add(deltaX * t + startX);
                    resampled.add(t * deltaY + startY);
                }
                carry = segment - (along - 2.0F);
            }
            // The source's final x,y (offsets 2 and 1 from the end) is appended only when the last
            // resample is more than 0.5 away, so strokes end on their endpoint without a
            // near-duplicate point.
            Float lastX = MathUtil.fromEnd(2, points);
            Float lastY = MathUtil.fromEnd(1, points);
            if (Math.hypot(lastX - MathUtil.fromEnd(2, resampled),
                    lastY - MathUtil.fromEnd(1, resampled)) > 0.5) {
                resampled.add(lastX);
                resampled.add(lastY);
            }
            int size = resampled.size();
            // Unboxed into a flat x,y array, the layout pathLength reads.
            float[] path = new float[size];
            for (int p = 0; p < size; p++) {
                path[p] = resampled.get(p);
            }
            strokes.add(path);
        }
        // Uppercase and digits have largeLayout false; reset() runs after all three fields are
        // set.
        view.strokes = strokes;
        view.largeLayout = lowercase;
        view.strokeColor = colour;
        view.reset();
    }

    /**
     * Shows the empty state without photos, otherwise renders the preview in the background
     **/
    public void refreshPreview() {
        int count = set;
        LinearLayout emptyPage = (LinearLayout) overlay;
        // With no photos, the empty-state page is added once over the whole panel; being
        // clickable, it keeps touches from reaching the views below.
        if (count == 0) {
            if (emptyPage == null) {
                View view = JsonUtils.createEmptyState(getContext(), 11,
                        R.string.ap_watermark_empty_title, R.string.ap_watermark_empty_hint,
                        R.string.ap_photokit_choose_photos, new OptionClickListener(this, (byte) 4));
                overlay = view;
                view.setBackgroundColor(getContext().getColor(R.color.tg_picker_background));
                ((LinearLayout) overlay).setClickable(true);
                addView((LinearLayout) overlay, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            return;
        }
        // The empty page is removed once photos exist, so it is created again if the count returns
        // to 0.
        if (emptyPage != null) {
            removeView(emptyPage);
            overlay = null;
        }
        int shown = index;
        // The preview's longest edge is the larger screen dimension capped at 2048; a 1080×2400
        // screen gives 2048.
        int target = Math.min(PREVIEW_EDGE, Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels));
        int thumb = dp(64);
        BackgroundExecutor.execute(new PreviewRenderer(this, shown, target, count, thumb, (byte) 1));
    }

    /**
     * Returns the stored logo file
     **/
    public File logoFile() {
        // The constructor checks this fixed "logo" file in the tool folder to decide whether logo
        // mode can be restored.
        return new File((File) resource, "logo");
    }

    /**
     * Persists the watermark settings
     */
    public void saveSettings() {
        GridState settings = (GridState) state;
        // Writes every key the constructor reads; apply() does not wait for the write to finish.
        prefs.edit()
                .putBoolean(PREF_LOGO, settings.useLogo)
                .putString(PREF_TEXT, settings.text)
                .putInt(PREF_COLOUR, settings.colour)
                .putInt(PREF_POSITION, settings.position)
                .putInt("size", settings.size)
                .putInt(PREF_OPACITY, settings.opacity)
                .putInt(PREF_ANGLE, settings.angle)
                .apply();
    }

    /**
     * Returns the stored file of the photo at the given position
     **/
    public File pageFile(int i) {
        // The name is built from "p" and the photo position inside the tool folder.
        return new File((File) resource, StringFormatter.concat("p", i));
    }

    /**
     * Checks that there are photos, no export is running and the mark is usable; toasts the reason otherwise
     */
    public boolean canSave() {
        // Checks run in order: no photos and export running come first, the second without a
        // toast, then the logo or text checks that match drawWatermark's draw-nothing case.
        if (set == 0) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_nothing_yet);
            return false;
        }
        if (picking) return false;
        GridState settings = (GridState) state;
        boolean useLogo = settings.useLogo;
        if (useLogo && (Bitmap) asset == null) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_watermark_no_logo);
            return false;
        }
        if (!useLogo && settings.text.trim().isEmpty()) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_watermark_no_text);
            return false;
        }
        return true;
    }

    /**
     * Decodes the photo at the given position and draws the watermark on it
     *
     * @return the watermarked bitmap, or null when decoding failed
     */
    public Bitmap renderPage(int i, GridState settings, Bitmap logo) {
        Bitmap out;
        try {
            out = BackgroundExecutor.decodeScaled(pageFile(i), 4096);
            if (out == null) return null;
            // Canvas needs a mutable bitmap, so an immutable decode is copied to ARGB_8888 and the
            // original is recycled.
            if (!out.isMutable()) {
                Bitmap mutable = out.copy(Bitmap.Config.ARGB_8888, true);
                out.recycle();
                out = mutable;
            }
            if (out == null) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            // Skip page
            return null;
        }

        // Each call uses new Paint and RectF objects, so pages rendered in the background share no
        // drawing state.
        drawWatermark(new Canvas(out), out.getWidth(), out.getHeight(), settings, logo, new Paint(Paint.ANTI_ALIAS_FLAG),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG), new RectF());
        return out;
    }

    /**
     * Rebuilds the watermark options panel
     */
    public void buildOptions() {
        GridState snapshot = (GridState) state;
        LinearLayout panel = (LinearLayout) panelHolder;
        // The panel is cleared and rebuilt from the current state on every call.
        panel.removeAllViews();
        Context context = getContext();

        // Thumbnails appear only with two or more photos; a slot not yet filled passes null to
        // PhotoThumbnail.
        if (set > 1) {
            panel.addView(JsonUtils.sectionTitle(context, R.string.ap_watermark_photos));
            ViewGroup thumbsRow = new LinearLayout(context);
            for (int i = 0; i < set; i++) {
                Bitmap thumb = ((Bitmap[]) traceView)[i];

                View cell = new PhotoThumbnail(context, thumb, i == index);

                cell.setContentDescription(context.getString(R.string.ap_watermark_photo_n, i + 1));

                cell.setOnClickListener(new AmountClickListener(this, i, (byte) 9));

                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(dp(56), dp(56));
                lp.setMarginEnd(dp(8));
                thumbsRow.addView(cell, lp);
            }
            HorizontalScrollView thumbs = new HorizontalScrollView(context);
            thumbs.setHorizontalScrollBarEnabled(false);
            thumbs.addView(thumbsRow);
            panel.addView(thumbs);
        }

        panel.addView(JsonUtils.sectionTitle(context, R.string.ap_watermark_mark));

        // Tab 1 is selected in logo mode and tab 0 in text mode.
        panel.addView(CalcViews.createTabBar(context, JsonUtils.getStrings(context, R.string.ap_watermark_text,
                R.string.ap_watermark_logo), snapshot.useLogo ? 1 : 0, new SwitchListener(this, (byte) 0)));

        if (snapshot.useLogo) {

            ViewGroup logoRow = new LinearLayout(context);
            logoRow.addView(ParcelWriter.chip(context, context.getString(R.string.ap_watermark_change_logo), false, new OptionClickListener(this, (byte) 1)));
            panel.addView(logoRow);
            panel.addView(ViewFactory2.createHint(context, context.getString(R.string.ap_watermark_logo_hint)));
        } else {
            // Text mode shows a single-line editor and the colour swatches; logo mode shows a
            // change-logo chip and a hint instead.
            EditText text = new EditText(context);
            text.setSingleLine(true);
            text.setText(snapshot.text);
            text.setHint(R.string.ap_watermark_text_hint);
            ViewUtils.styleEditText(text);
            text.setTextColor(context.getColor(R.color.tg_text_primary));
            text.setHintTextColor(context.getColor(R.color.tg_text_secondary));

            text.addTextChangedListener(new DispatchingTextWatcher(this, (byte) 18));
            panel.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            ColorSwatchScrollView colours = new ColorSwatchScrollView(context
                    , WATERMARK_COLOURS, new SwitchListener(this, (byte) 1));
            // Highlights the swatch for the stored colour.
            colours.select(snapshot.colour);
            panel.addView(colours);
        }

        panel.addView(JsonUtils.sectionTitle(context, R.string.ap_watermark_position));
        LinearLayout positionRow = new LinearLayout(context);
        positionRow.setGravity(Gravity.CENTER_VERTICAL);
        OverlayView grid = new OverlayView(this, context);

        positionRow.addView(grid, new LinearLayout.LayoutParams(dp(132), dp(132)));

        // The tiled chip is selected when position is 9.
        TextView tiled = ParcelWriter.chip(context, context.getString(R.string.ap_watermark_tiled),
                snapshot.position == 9, new OptionClickListener(this, (byte) 2));

        ViewGroup.MarginLayoutParams tiledLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tiledLp.setMarginStart(dp(16));
        positionRow.addView(tiled, tiledLp);
        panel.addView(positionRow);

        // Size ranges over 5 to 80 percent of width, and opacity over 10 to 100.
        SliderRows.addSlider(panel, R.string.ap_photokit_size, 5, 80, snapshot.size
                , new SwitchListener(this, (byte) 2));
        SliderRows.addSlider(panel, R.string.ap_watermark_opacity, 10, 100, snapshot.opacity
                , new SwitchListener(this, (byte) 3));
        // The angle slider appears only in tiled mode, since drawWatermark reads the angle only
        // there.
        if (snapshot.position == 9) {
            // The angle only applies to tiled marks
            SliderRows.addSlider(panel, R.string.ap_watermark_angle, -60, 60, snapshot.angle,
                    new SwitchListener(this, (byte) 4));
        }

        MathUtils3.addNote(context, R.string.ap_watermark_note, context, panel);
    }

    /**
     * Shows the current letter or digit followed by its stars
     **/
    public void showStars(int stars) {
        // Converts index to a character the same way the picker labels do.
        int code = index;
        if (set == 0) {
            code += 'A';
        } else if (set == 1) {
            code += 'a';
        } else {
            code += '0';
        }
        String glyph = String.valueOf((char) code);
        SpannableStringBuilder text = new SpannableStringBuilder(glyph);
        if (stars > 0) {
            // Adding 1 skips the space so the spans cover only the stars: "A ★★" is styled from 2
            // to 4.
            int start = text.length() + 1;
            text.append(' ').append("★★★".substring(0, stars));
            text.setSpan(new ForegroundColorSpan(0xFFFFB300), start,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        statusText.setText(text);
    }

    /**
     * Returns the stars stored for a letter of a set
     **/
    public int getStars(int set, int index) {
        // The key combines "star_", set, "_" and index; letters with no stored key count as 0
        // stars.
        String key = MathUtil.formatPair(set, index, "star_", "_");
        return prefs.getInt(key, 0);
    }

    /**
     * Moves the current letter by delta, wrapping around, and stores it
     * @param delta the step
     **/
    public void moveSelection(int delta) {
        int length = (set == 0 ? UPPER_STROKES
                : set == 1 ? LOWER_STROKES : DIGIT_STROKES).length;
        // Adding length before the modulo keeps backward steps positive: index 0, delta -1, length
        // 26 gives 25. delta must be at least -length.
        index = (index + delta + length) % length;
        // Saved under the key for the current set, then the strokes for the new letter are loaded.
        prefs.edit().putInt("index" + set, index).apply();
        updateStrokes();
    }
}
