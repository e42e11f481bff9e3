/*
 * One panel class serves as three tools, chosen by the kind byte: a phrasebook with text-to-speech
 * (kind 1), a daily water-intake tracker with reminders (kind 2), and an editor that places text
 * layers on a photo (every other kind, with kind 0 handled in onPicked). The constructor builds
 * the views for that kind and stores them in the shared generic fields, whose meaning changes with
 * kind. Every later method casts those fields, so it only works for the kind whose constructor
 * branch filled them. Each tool keeps its state in its own SharedPreferences file, and the
 * lifecycle overrides switch on kind. The photo editor stores its layers, selection and undo/redo
 * stacks as JSON strings.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToolModuleView extends BaseToolPanel {

    /**
     * Label resources for font numbers 0 to 5, in the same order as the cases of typefaceFor;
     * rebuildEditor reads all six.
     */
    public static final int[] FONT_NAMES = {
            R.string.ap_photo_text_font_sans,
            R.string.ap_photo_text_font_serif,
            R.string.ap_photo_text_font_mono,
            R.string.ap_photo_text_font_condensed,
            R.string.ap_photo_text_font_bold,
            R.string.ap_photo_text_font_hand};
    /**
     * Swatch colours as signed ARGB ints, offered both as text colour and as outline colour in the
     * photo editor.
     */
    public static final int[] COLORS = {
            -1, -16777216, -5317, -26624,
            -769226, -1499549, -6543440, -12627531,
            -16537100, -16738680, -11751600, -8825528,
            -6381922};
    /**
     * Background tints for phrase cards, cycled by the count of cards shown so far.
     */
    public static final int[] TINTS =
            {-10777345, -8622864, -13649720};
    /**
     * Quick-add amounts in millilitres, used when flag is false.
     */
    public static final int[] ML_AMOUNTS = {150, 250, 330, 500};
    /**
     * Quick-add amounts in ounces, used when flag is true; each is converted to millilitres at
     * 29.5735 per ounce before logging, so 8 oz logs 237 ml.
     */
    public static final int[] OZ_AMOUNTS = {4, 8, 12, 16};
    /**
     * Reminder interval choices; the interval spinner's position is an index into this array, and
     * the saved "every" value is matched back to a position.
     */
    public static final int[] INTERVAL_MINUTES =
            {60, 90, 120, 180};

    /**
     * Maximum number of undo snapshots kept; pushUndo drops the oldest beyond this.
     */
    static final int HISTORY = 30;

    /**
     * Selects the tool: 1 is the phrasebook, 2 the water tracker, anything else the photo text
     * editor.
     */
    public final byte kind;
    public final SharedPreferences prefs;
    /**
     * Phrasebook: the FrameLayout that rebuildPanel fills; water: the WaterRingView; photo: the
     * File of the working copy of the picked photo.
     */
    public final Object anchor;
    /**
     * Phrasebook: the SpeechPlayer; water: the TextView with today's total; photo: the
     * LayerCanvasView.
     */
    public final Object core;
    /**
     * Water: the daily goal in millilitres; photo: the selected layer, -1 for none; phrasebook: a
     * load state that rebuildPanel reads (1 adds a notice banner, 2 shows the error panel).
     */
    public int index;
    /**
     * Phrasebook: the column of phrase cards, null while no list is shown; water: the quick-add
     * button row; photo: the column of editor controls.
     */
    public LinearLayout panel;
    /**
     * Water: true when amounts are shown in ounces; phrasebook: set once the view leaves the
     * window; photo: cleared whenever the selection changes or a snapshot is restored.
     */
    public boolean flag;
    /**
     * Phrasebook: the device language code; water: the status TextView under the total; photo: the
     * empty-state overlay, or null while a photo is present.
     */
    public Object aux;
    /**
     * Phrasebook: the source language code; water: the undo button; photo: the undo toolbar
     * button.
     */
    public Object first;
    /**
     * Phrasebook: the target language code; water: the week GridChartView; photo: the redo toolbar
     * button.
     */
    public Object second;
    /**
     * Phrasebook: the category key, empty for all categories; water: the goal value TextView;
     * photo: the ArrayList of TextLayer.
     */
    public Object main;
    /**
     * Phrasebook: the search query; water: the wake-time TextView; photo: the undo stack of
     * serialized layer lists.
     */
    public Object alt;
    /**
     * Phrasebook: the category JSONArray, null until fetched; water: the sleep-time TextView;
     * photo: the redo stack.
     */
    public Object alt2;
    /**
     * Phrasebook: the phrase JSONArray, null until loaded; water: the reminder switch row; photo:
     * the decoded photo Bitmap, null until loaded.
     */
    public Object extra;

    /**
     * Builds the views for the chosen kind and assigns the final fields prefs, anchor and core on
     * each branch; each branch returns once its views are built.
     */
    public ToolModuleView(ToolActivity ctx, byte kind) {
        super(ctx);
        this.kind = kind;
        // Spinner position used when the saved "every" value matches no entry of INTERVAL_MINUTES;
        // position 2 is 120 minutes, which is also the default for "every".
        int interval = 2;
        switch (kind) {
            case 1: {
                SharedPreferences prefs = ctx.getSharedPreferences("app_phrasebook", 0);
                this.prefs = prefs;
                String deviceLang = JsonUtils.languageCode(ctx);
                aux = deviceLang;
                first = JsonUtils.normalizeLanguage(prefs.getString("from", deviceLang));
                // With no saved target, the default is "es" when the device language is "en" and
                // "en" otherwise.
                String to = JsonUtils.normalizeLanguage(prefs.getString("to", "en".equals(deviceLang) ? "es" : "en"));
                second = to;
                // Source and target must differ: if both normalize to "en", the target becomes
                // "es", and if both are any other code, the target becomes "en".
                if (to.equals((String) first))
                    second = "en".equals((String) first) ? "es" : "en";
                main = prefs.getString("category", "greetings");
                alt = prefs.getString("query", "");

                core = new SpeechPlayer(ctx);
                FrameLayout stream = new FrameLayout(ctx);
                anchor = stream;
                addView(stream);

                // Categories are requested in the device language, not the chosen source language;
                // the listener stores them and rebuilds the panel.
                JsonUtils.fetch(ctx, "phrasebook/categories?lang=".concat(deviceLang),
                        new PhraseCategoryListener(this, (byte) 0));
                // Categories and phrases are still null here, so this first build shows the
                // language chips and a loading panel.
                rebuildPanel();
                return;
            }

            case 2: {
                SharedPreferences prefs = ctx.getSharedPreferences("app_water", 0);
                this.prefs = prefs;
                // Without a saved choice, ounces are the default only when the locale's country is
                // "US".
                flag = prefs.getBoolean("oz", Locale.getDefault().getCountry().equals("US"));
                index = prefs.getInt("goal", 2000);
                // On wide layouts the ring sits beside the info column at a fixed 170dp width;
                // otherwise the two are stacked and the ring takes the full width.
                boolean wide = LayoutFactory.isWide(ctx);
                ViewGroup page = ColorUtil.createScrollContent(this);

                LinearLayout hero = ViewFactory2.createCard(ctx);
                hero.setOrientation(wide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                hero.setGravity(Gravity.CENTER);
                hero.setPadding(dp(12.0F), dp(14.0F), dp(12.0F), dp(12.0F));

                WaterRingView ring = new WaterRingView(ctx);
                anchor = ring;
                hero.addView(ring, new LinearLayout.LayoutParams(
                        wide ? dp(170.0F) : LinearLayout.LayoutParams.MATCH_PARENT, dp(220.0F)));

                LinearLayout info = new LinearLayout(ctx);
                info.setOrientation(LinearLayout.VERTICAL);
                info.setGravity(Gravity.CENTER_HORIZONTAL);

                TextView total = ViewFactory2.createText(ctx, 22.0F, R.color.tg_text_primary, true);
                core = total;
                total.setGravity(Gravity.CENTER);
                total.setPadding(0, dp(8.0F), 0, 0);
                info.addView(total);
                TextView line = ViewFactory2.createText(ctx, 14.0F, R.color.tg_text_secondary, false);
                aux = line;
                line.setGravity(Gravity.CENTER);
                info.addView(line);

                LinearLayout buttons = new LinearLayout(ctx);
                panel = buttons;
                buttons.setPadding(0, dp(10.0F), 0, dp(4.0F));
                info.addView(buttons, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView undo = ColorUtil.createOutlinedButton(ctx, ctx.getString(R.string.ap_water_undo),
                        new WaterClickListener(this, (byte) 0));
                first = undo;
                info.addView(ColorUtil.createButtonRow(ctx, undo,
                        ColorUtil.createOutlinedButton(ctx, ctx.getString(R.string.ap_water_other),
                                new WaterClickListener(this, (byte) 1))));
                hero.addView(info, wide
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                page.addView(hero);

                page.addView(ViewFactory2.createHeader(ctx, ctx.getString(R.string.ap_water_week)));
                ViewGroup chartCard = ViewFactory2.createCard(ctx);
                GridChartView chart = new GridChartView(this, ctx);
                second = chart;
                chartCard.addView(chart, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dp(150.0F)));
                page.addView(chartCard);

                page.addView(ViewFactory2.createHeader(ctx, ctx.getString(R.string.ap_water_settings)));
                LinearLayout settings = ViewFactory2.createCard(ctx);
                main = ColorUtil.addValueRow(settings, ctx.getString(R.string.ap_water_goal),
                        new WaterClickListener(this, (byte) 2));
                TextView caption = ViewFactory2.createText(ctx, 13.0F, R.color.tg_text_secondary, false);
                caption.setText(R.string.ap_water_unit);
                caption.setPadding(0, dp(6.0F), 0, 0);
                settings.addView(caption);
                CharSequence[] unitItems = new CharSequence[]{
                        ctx.getString(R.string.ap_water_ml),
                        ctx.getString(R.string.ap_water_oz)};
                // Unit selector with ml at position 0 and oz at position 1, starting at the
                // position that matches flag.
                settings.addView(new Notifier(ctx, unitItems,
                        flag ? 1 : 0,
                        new WaterSpinnerListener(this, (byte) 4)));
                page.addView(settings);

                page.addView(ViewFactory2.createHeader(ctx, ctx.getString(R.string.ap_water_reminders)));
                LinearLayout reminders = ViewFactory2.createCard(ctx);
                extra = ColorUtil.addSwitchRow(reminders, ctx.getString(R.string.ap_water_remind),
                        prefs.getBoolean("remind", false), new CheckedChangeHandler(this, (byte) 11));
                TextView caption2 = ViewFactory2.createText(ctx, 13.0F, R.color.tg_text_secondary, false);
                caption2.setText(R.string.ap_water_every);
                caption2.setPadding(0, dp(4.0F), 0, 0);
                reminders.addView(caption2);
                CharSequence[] intervalItems = new CharSequence[INTERVAL_MINUTES.length];
                for (int i = 0; i < intervalItems.length; i++) {
                    int minutes = INTERVAL_MINUTES[i];
                    // Whole hours are printed as integers and other values with one decimal in the
                    // default locale, so 60 becomes "1" and 90 becomes "1.5".
                    intervalItems[i] = minutes % 60 == 0
                            ? getContext().getString(R.string.ap_water_hours, String.valueOf(minutes / 60))
                            : getContext().getString(R.string.ap_water_hours,
                                    String.format(Locale.getDefault(), "%.1f", minutes / 60f));
                }
                int savedEvery = this.prefs.getInt("every", 120);
                for (int i = 0; i < INTERVAL_MINUTES.length; i++) {
                    if (INTERVAL_MINUTES[i] == savedEvery) {
                        interval = i;
                        break;
                    }
                }
                reminders.addView(new Notifier(ctx, intervalItems, interval,
                        new WaterSpinnerListener(this, (byte) 5)));
                alt = ColorUtil.addValueRow(reminders, ctx.getString(R.string.ap_water_wake),
                        new WakeSleepClickListener(this, ctx, (byte) 0));
                alt2 = ColorUtil.addValueRow(reminders, ctx.getString(R.string.ap_water_sleep),
                        new WakeSleepClickListener(this, ctx, (byte) 1));
                page.addView(reminders);

                page.addView(ViewFactory2.createHint(ctx, ctx.getString(R.string.ap_water_note)));

                // Fills the total, ring, buttons, settings and chart at once without animating the
                // ring.
                refreshWater(false);
                return;
            }

            default: {
                ArrayList<TextLayer> layers = new ArrayList<>();
                main = layers;
                ArrayList<String> undoStack = new ArrayList<>();
                alt = undoStack;
                ArrayList<String> redoStack = new ArrayList<>();
                alt2 = redoStack;
                // No layer is selected until the saved selection is read.
                index = -1;
                SharedPreferences prefs = ctx.getSharedPreferences("app_photo_text", 0);
                this.prefs = prefs;
                File dir = ParcelWriter.toolDir(ctx, "photo_text");
                anchor = new File(dir, "source");

                parseLayers(prefs.getString("layers", "[]"), layers);
                // A saved selection beyond the restored layer list falls back to -1, which happens
                // when the layers failed to parse or were saved shorter.
                if ((index = prefs.getInt("selected", -1)) >= layers.size())
                    index = -1;
                // Both stacks start empty and are appended to, so a corrupt saved list leaves them
                // partly filled rather than failing.
                loadStringList("undo", undoStack);
                loadStringList("redo", redoStack);

                /* Photo canvas on top, editor controls below. */
                LinearLayout tb = JsonUtils.createToolbar(ctx);
                JsonUtils.addButton(tb, 6, R.string.ap_photokit_change_photo,
                        new PhotoTextClickListener(this, (byte) 7));
                first = JsonUtils.addButton(tb, 0, R.string.ap_photokit_undo,
                        new PhotoTextClickListener(this, (byte) 8));
                second = JsonUtils.addButton(tb, 1, R.string.ap_photokit_redo,
                        new PhotoTextClickListener(this, (byte) 9));
                JsonUtils.addSpacer(tb);
                JsonUtils.addButton(tb, 3, R.string.ap_photokit_share,
                        new PhotoTextClickListener(this, (byte) 10));
                JsonUtils.addButton(tb, 2, R.string.ap_photokit_save,
                        new PhotoTextClickListener(this, (byte) 11));

                LayerCanvasView canvas = new LayerCanvasView(this, ctx);
                core = canvas;

                // The controls go in a column inside the scrolling part beside the canvas.
                JsonUtils.attachPanel(this, tb, canvas).addView(panel = ParcelWriter.createColumn(ctx));
                // Editor controls are built before the photo loads; addLayer refuses to act until
                // extra holds the decoded bitmap.
                rebuildEditor();
                // Either shows the empty-state overlay or starts decoding the working copy in the
                // background.
                refreshPhoto();
                return;
            }
        }
    }

    /**
     * Maps a layer's font number to a typeface; any value outside 1 to 5, including 0, gives
     * sans-serif.
     */
    public static Typeface typefaceFor(int font) {
        switch (font) {
            case 1: return Typeface.SERIF;
            case 2: return Typeface.MONOSPACE;
            case 3: return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            case 4: return Typeface.create("sans-serif-black", Typeface.NORMAL);
            case 5: return Typeface.create("cursive", Typeface.NORMAL);
            default: return Typeface.SANS_SERIF;
        }
    }

    /**
     * Draws one layer in a frame 1000 units wide and {@code height} units tall.
     */
    public static void drawLayer(Canvas canvas, TextLayer layer, float height, TextPaint paint) {
        // The layout is built once and redrawn for every pass below, with only the paint's style,
        // stroke and colour changing between passes.
        Layout laid = layer.buildLayout(paint);
        paint.setTextSize(layer.size);
        paint.setTypeface(typefaceFor(layer.font));
        canvas.save();
        // x and y are fractions of the frame, so x 0.5 and y 0.5 with height 750 place the layer's
        // centre at (500, 375) before rotation.
        canvas.translate(layer.x * 1000f,
                layer.y * height);
        canvas.rotate(layer.rotation);
        // Moving back by half the layout size makes the rotation above pivot on the layer's centre
        // rather than on its top-left corner.
        canvas.translate(-laid.getWidth() / 2f,
                -laid.getHeight() / 2f);
        // The outline is 12% of the text size, so size 100 gives a stroke of 12 frame units.
        float stroke = layer.size * 0.12f;
        if (layer.shadow) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The shadow is thickened by the outline width when an outline is drawn, so it stays
            // visible around it; otherwise it uses a thin 3% stroke.
            paint.setStrokeWidth(layer.outline ? stroke : layer.size * 0.03f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // For size 100, off is 5: the lighter shadow is drawn 8 units down and right, the
            // darker one 4 units, and the last translate returns to the text position.
            float off = layer.size * 0.05f;
            paint.setColor(0x44000000);
            canvas.translate(off * 1.6f, off * 1.6f);
            laid.draw(canvas);
            paint.setColor(0x55000000);
            canvas.translate(-off * 0.8f, -off * 0.8f);
            laid.draw(canvas);
            canvas.translate(-off * 0.8f, -off * 0.8f);
        }
        // The outline is drawn before the fill so the fill covers the inner half of the stroke.
        if (layer.outline) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(layer.outlineColor);
            laid.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layer.color);
        laid.draw(canvas);
        // Restoring the canvas keeps this layer's translation and rotation from carrying over to
        // the next layer.
        canvas.restore();
    }

    /**
     * Returns a JSON array string; if a layer fails to convert, the layers already added are still
     * returned.
     */
    public static String serializeLayers(ArrayList<TextLayer> list) {
        JSONArray array = new JSONArray();
        try {
            for (TextLayer layer : list)
                array.put(layer.toJson());
        } catch (JSONException unexpected) {
        }
        return array.toString();
    }

    /**
     * Replaces the list contents; a null string is read as an empty array.
     */
    public static void parseLayers(String json, ArrayList<TextLayer> list) {
        list.clear();
        try {
            JSONArray array = new JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < array.length(); i++)
                list.add(TextLayer.fromJson(array.getJSONObject(i)));
        } catch (JSONException malformed) {
            /* Corrupt storage: keep the layers read so far. */
        }
    }

    /**
     * Thin wrapper over getString with format arguments; callers pass an empty array when the
     * resource has no placeholders.
     */
    public String formatString(Object[] args, int resId) {
        return getContext().getString(resId, args);
    }

    /**
     * Today's total in millilitres, stored under "d" plus the day key; 0 when nothing has been
     * logged today.
     */
    public int todayCount() {
        return prefs.getInt("d" + ColorUtil.dayKey(LocalDate.now()), 0);
    }

    /**
     * The log is stored as "<dayKey>:a,b,c". A log from another day, or one holding only the
     * prefix, gives an empty array, so the previous day's entries are never undone or shown today.
     */
    public String[] todayLog() {
        String stored = prefs.getString("log", "");
        String prefix = ColorUtil.dayKey(LocalDate.now()) + ":";
        if (!stored.startsWith(prefix) || stored.length() == prefix.length())
            return new String[0];
        return stored.substring(prefix.length()).split(",");
    }

    /**
     * Photo editor only: the undo and redo toolbar buttons are enabled only while their stacks
     * hold snapshots.
     */
    public void updateButtons() {
        ((IconView) first).setEnabled(!((ArrayList<?>) alt).isEmpty());
        ((IconView) second).setEnabled(!((ArrayList<?>) alt2).isEmpty());
    }

    @Override
    public void pause() {
        switch (kind) {
            case 1: {
                SpeechPlayer player = (SpeechPlayer) core;
                TextToSpeech tts = player.tts;
                // The engine is shut down and dropped, and resume() creates a new one. ready
                // stays false until the new engine reports initialization.
                if (tts != null) {
                    tts.stop();
                    player.tts.shutdown();
                    player.tts = null;
                }
                player.ready = false;
                player.refreshButtons();
                return;
            }
            case 2: {
                WaterRingView ring = (WaterRingView) anchor;
                // Turning this off ends the ring's animation loop until resume sets it again.
                ring.animating = false;
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onPicked(int requestId, List uris) {
        switch (kind) {
            case 0: {
                // Nothing is done when the picker returned no URI.
                if (uris.isEmpty())
                    return;
                // 3302: a destination was picked for the rendered image
                if (requestId == 3302) {
                    // The layers are captured as a JSON string here, so edits made while the save
                    // runs do not change the image being written.
                    String layers = serializeLayers((ArrayList<TextLayer>) main);
                    BackgroundExecutor.saveBitmap((ToolActivity) getContext(), (Uri) uris.get(0),
                            new ShareTask(this, layers, (byte) 0),
                            Bitmap.CompressFormat.JPEG, 95);
                    return;
                }
                Context appContext = getContext().getApplicationContext();
                // The new photo is first written to a ".new" file beside the working copy, so the
                // current photo is kept until the background task replaces it.
                File next = new File(((File) anchor).getPath() + ".new");
                BackgroundExecutor.execute(new TaskRunnable3(this, appContext, uris, next, (byte) 27));
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void resume() {
        switch (kind) {
            case 1: {
                SpeechPlayer player = (SpeechPlayer) core;
                // Only creates an engine when pause has dropped the old one; the player is passed
                // as the init listener and reports readiness once the engine starts.
                if (player.tts == null) {
                    player.ready = false;
                    player.tts = new TextToSpeech(player.context, player);
                }
                return;
            }
            case 2: {
                WaterRingView ring = (WaterRingView) anchor;
                // The ring animates only between resume() and pause().
                ring.animating = true;
                ring.postInvalidateOnAnimation();
                // Refreshing on resume updates the total and week chart if the day changed or
                // amounts were logged elsewhere while paused.
                refreshWater(false);
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Adds delta millilitres to today's total and appends it to today's log, then animates the
     * ring.
     */
    public void logWater(int delta) {
        // Zero or negative amounts are ignored, so the log only holds positive entries and the
        // total never decreases here.
        if (delta <= 0)
            return;
        int today = ColorUtil.dayKey(LocalDate.now());
        String[] entries = todayLog();
        StringBuilder log = new StringBuilder().append(today).append(':');
        // Keeps at most the last 29 earlier entries plus the new one, so the log holds up to 30;
        // with 35 entries, copying starts at entry 6.
        for (int i = Math.max(0, entries.length - 29); i < entries.length; i++)
            log.append(entries[i]).append(',');
        log.append(delta);
        // apply updates the in-memory preferences at once, so todayCount() below already includes
        // delta while the disk write finishes later.
        prefs.edit()
                .putInt("d" + today, todayCount() + delta)
                .putString("log", log.toString())
                .apply();
        refreshWater(true);
        /* Haptic confirmation when this entry reaches the goal. */
        if (todayCount() >= index &&
                todayCount() - delta < index) {
            ((WaterRingView) anchor).performHapticFeedback(Build.VERSION.SDK_INT >= 30
                    ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.LONG_PRESS);
        }
    }

    public void addLayer(int which) {
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) main;
        // Layers can only be placed once a photo has been decoded, since top and bottom positions
        // depend on its aspect ratio.
        if ((Bitmap) extra == null) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_nothing_yet);
            return;
        }
        // The snapshot is taken before the new layer is added, so undo removes it.
        pushUndo();

        TextLayer layer = new TextLayer();
        // which 0 is a plain text layer, 1 a top caption and any other value a bottom caption,
        // each with its own default text.
        layer.text = getContext().getString(which == 0 ? R.string.ap_photo_text_default
                : which == 1 ? R.string.ap_photo_text_top_default : R.string.ap_photo_text_bottom_default);
        if (which != 0) {
            layer.font = 4;
            layer.size = 90.0F;
            Bitmap photo = (Bitmap) extra;
            // shown is the photo height in the 1000-unit-wide frame; a 4000x3000 photo gives 750,
            // so a top caption sits at y 0.12 and a bottom caption at 0.88, with both clamped at
            // the middle for very short frames.
            float shown = photo.getHeight() * 1000.0F / photo.getWidth();
            layer.y = which == 1 ? Math.min(0.5f, 90 / shown)
                    : Math.max(0.5f, 1f - 90 / shown);
        } else {
            // Plain layers are staggered downward from the centre by the count of existing layers,
            // cycling through y 0.5, 0.56, 0.62 and 0.68 so new layers don't stack exactly.
            layer.y = (layers.size() % 4) * 0.06f + 0.5f;
        }
        layers.add(layer);
        // The new layer becomes the selection, so rebuildEditor shows its controls.
        index = layers.size() - 1;
        saveState();
        rebuildEditor();
    }

    /**
     * Writes the layers, selection and both stacks to preferences in one edit, then syncs the
     * toolbar buttons and redraws the canvas.
     */
    public void saveState() {
        prefs.edit()
                .putString("layers", serializeLayers((ArrayList<TextLayer>) main))
                .putInt("selected", index)
                .putString("undo", new JSONArray((ArrayList<String>) alt).toString())
                .putString("redo", new JSONArray((ArrayList<String>) alt2).toString())
                .apply();
        updateButtons();
        ((LayerCanvasView) core).invalidate();
    }

    /**
     * Saves the current layers as an undo snapshot before an edit; any redo history is dropped
     * because it no longer follows from the new state.
     */
    public void pushUndo() {
        ArrayList<String> undo = (ArrayList<String>) alt;
        undo.add(serializeLayers((ArrayList<TextLayer>) main));
        while (undo.size() > HISTORY)
            undo.remove(0);
        ((ArrayList<String>) alt2).clear();
        updateButtons();
    }

    /**
     * Rebuilds the phrase cards from the loaded content, filtered by the search query, in the
     * current target language.
     */
    public void rebuildPhrases() {
        SpeechPlayer player = (SpeechPlayer) core;
        // Does nothing until rebuildPanel has created the list column and the phrases have loaded.
        if (panel == null || (JSONArray) extra == null)
            return;
        Context ctx = getContext();
        // buttons and buttonTexts are parallel lists (speak view and its language) that the player
        // walks to show or hide speak buttons once voice support is known; both are cleared
        // because the old views are removed.
        ArrayList<View> views = player.buttons;
        ArrayList<String> langs = player.buttonTexts;
        views.clear();
        langs.clear();
        panel.removeAllViews();

        JSONArray content = (JSONArray) extra;
        // Search is matched after normalization against the translation, the source text and the
        // pronunciation; an empty query shows every phrase.
        String search = ColorPalette2.normalize(((String) alt).trim());
        int shown = 0;
        for (int i = 0; i < content.length(); i++) {
            JSONObject entry = content.optJSONObject(i);
            JSONObject words = entry == null ? null : entry.optJSONObject("text");
            if (words == null)
                continue;
            String translated = JsonUtils.optString((String) second, words);
            String source = JsonUtils.optString((String) first, words);
            // Phrases with no translation in the target language are skipped, even when the source
            // text exists.
            if (translated.isEmpty())
                continue;
            JSONObject sound = entry.optJSONObject("roman");
            String pronunciation = JsonUtils.optString((String) second, sound);
            if (!search.isEmpty()
                    && !ColorPalette2.normalize(translated).contains(search)
                    && !ColorPalette2.normalize(source).contains(search)
                    && !ColorPalette2.normalize(pronunciation).contains(search))
                continue;

            Context rowCtx = getContext();
            LinearLayout row = ViewFactory2.createCard(rowCtx);
            row.setPadding(dp(18.0F), dp(12.0F), dp(8.0F), dp(12.0F));
            ViewGroup line = ParcelWriter.createRow(rowCtx);
            ViewGroup labels = ParcelWriter.createColumn(rowCtx);
            TextView big = ViewFactory2.createText(rowCtx, 19.0F, R.color.tg_text_primary, true);
            big.setText(translated);
            big.setTextIsSelectable(true);
            labels.addView(big);
            if (!pronunciation.isEmpty()) {
                TextView sub = ViewFactory2.createText(rowCtx, 14.0F, R.color.tg_accent, false);
                sub.setText(pronunciation);
                labels.addView(sub);
            }
            if (!source.isEmpty()) {
                TextView top = ViewFactory2.createText(rowCtx, 15.0F, R.color.tg_text_secondary, false);
                top.setText(source);
                top.setPadding(0, dp(4.0F), 0, 0);
                labels.addView(top);
            }
            line.addView(labels, LayoutFactory.weightParams(1.0F));

            View speak = ColorPalette2.iconButton(rowCtx, 9, R.color.tg_accent,
                    formatString(new Object[0], R.string.ap_content_speak),
                    new PhraseClickListener(this, translated, (byte) 1));
            String lang = (String) second;
            player.buttons.add(speak);
            langs.add(lang);
            /* Speak buttons stay hidden while the voice for the language is unavailable. */
            speak.setVisibility(player.supports(lang) ? View.VISIBLE : View.GONE);
            line.addView(speak);
            line.addView(ColorPalette2.iconButton(rowCtx, 20, R.color.tg_text_secondary,
                    formatString(new Object[0], R.string.ap_content_copy),
                    new FileOpenClickListener(rowCtx, translated, (byte) 1)));
            row.addView(line);

            float radius = dp(20.0F);
            // The tint index counts shown cards rather than entries, so filtered-out phrases do
            // not break the three-colour cycle.
            int tint = TINTS[shown % 3];
            row.setBackground(ThemeUtils.roundedBackground(radius, tint, ctx));
            row.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
            panel.addView(row);
            shown++;
        }

        // When every phrase was filtered out or skipped, an empty-state banner replaces the list.
        if (shown == 0) {
            LinearLayout banner = ColorPalette2.emptyState(ctx, 1, ctx.getColor(R.color.tg_accent),
                    formatString(new Object[0], R.string.ap_phrase_none_found),
                    formatString(new Object[0], R.string.ap_phrase_none_found_hint));
            ViewStyler.styleLeadingIcon(banner, ctx.getColor(R.color.tg_accent));
            panel.addView(banner);
        }
    }

    /**
     * Formats a millilitre amount in the chosen unit with grouping; in ounces, 2000 ml becomes 68
     * (2000 / 29.5735 rounded).
     */
    public String formatAmount(int v) {
        return getContext().getString(flag ? R.string.ap_water_amount_oz : R.string.ap_water_amount_ml,
                String.format(Locale.getDefault(), "%,d", flag ? (int) Math.round(v / 29.5735) : v));
    }

    /**
     * Builds a tappable chip showing a label and a language name; from tells the click listener
     * whether the source or the target language is being changed.
     */
    public LinearLayout createLangChip(int resLabel, String code, boolean from) {
        Context ctx = getContext();
        LinearLayout chip = ParcelWriter.createColumn(ctx);
        chip.setGravity(Gravity.CENTER);
        chip.setBackground(ThemeUtils.cellBackground(dp(18.0F), ctx));
        ThemeUtils.applyRipple(chip);
        chip.setPadding(dp(10.0F), dp(6.0F), dp(10.0F), dp(6.0F));
        TextView label = ViewFactory2.createText(ctx, 12.0F, R.color.tg_text_secondary, false);
        label.setText(resLabel);
        chip.addView(label);
        TextView value = ViewFactory2.createText(ctx, 16.0F, R.color.tg_text_primary, true);
        value.setText(JsonUtils.languageName(ctx, code) + " \u25be");
        value.setSingleLine(true);
        chip.addView(value);
        chip.setContentDescription(formatString(new Object[0], resLabel) + ": " + JsonUtils.languageName(ctx, code));
        chip.setOnClickListener(new LanguageChipClickListener(this, from, (byte) 2));
        return chip;
    }

    /**
     * Loads the picked photo from the private working copy, or shows the empty state.
     */
    public void refreshPhoto() {
        if (!((File) anchor).isFile()) {
            showEmptyState();
            return;
        }
        LinearLayout empty = (LinearLayout) aux;
        if (empty != null) {
            removeView(empty);
            aux = null;
        }
        // Decoding is capped at the larger screen dimension, and never above 2048, so a 1080x2400
        // screen gives 2048.
        int maxSize = Math.min(2048, Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels));
        /* Decoded off the main thread. */
        BackgroundExecutor.execute(new TaskRunnable(this, maxSize, (byte) 23));
    }

    /**
     * Clears the loaded phrases so the panel shows its loading state, then fetches the current
     * category.
     */
    public void loadPhrases() {
        extra = null;
        rebuildPanel();
        String category = (String) main;
        // An empty category fetches all phrases; otherwise the key is URL-encoded into the query.
        String path = "phrasebook".concat(category.isEmpty() ? "" : "?category=" + JsonUtils.encode(category));
        JsonUtils.fetch(getContext(), path, false, new PhraseLoadCallback(this, category, (byte) 6));
    }

    @Override
    public void onDetachedFromWindow() {
        switch (kind) {
            case 1: {
                super.onDetachedFromWindow();
                // Phrasebook only: flag records that the view has been detached.
                flag = true;
                return;
            }
            default: {
                super.onDetachedFromWindow();
                return;
            }
        }
    }

    /**
     * Appends the string entries of a JSON array stored under name; a missing value reads as an
     * empty array, and dst is not cleared first.
     */
    public void loadStringList(String name, ArrayList<String> dst) {
        try {
            JSONArray array = new JSONArray(prefs.getString(name, "[]"));
            for (int i = 0; i < array.length(); i++)
                dst.add(array.getString(i));
        } catch (JSONException ignored) {
            /* A corrupt list keeps the entries read so far. */
        }
    }

    /**
     * Clears every reminder with the "water:" prefix when reminders are off; otherwise schedules
     * repeating reminders between wake and sleep at the saved interval.
     */
    public void updateReminders() {
        Context appContext = getContext().getApplicationContext();
        SharedPreferences prefs = this.prefs;
        if (!prefs.getBoolean("remind", false)) {
            AppReminders.cancelReminders(appContext, "water:");
            return;
        }
        /* Reminders start an hour after waking. */
        ColorUtil.scheduleRepeating(appContext, "water:", prefs.getInt("wake", 480) + 60,
                prefs.getInt("sleep", 1320), prefs.getInt("every", 120),
                appContext.getString(R.string.ap_water_remind_title),
                appContext.getString(R.string.ap_water_remind_text), HubTool.WATER);
    }

    /**
     * Tears down and rebuilds the whole phrasebook screen: language chips, category chips, then
     * either a loading, empty or error panel, or the search field and phrase list.
     */
    public void rebuildPanel() {
        Context ctx = getContext();
        SpeechPlayer player = (SpeechPlayer) core;
        player.buttons.clear();
        player.buttonTexts.clear();
        FrameLayout stream = (FrameLayout) anchor;
        stream.removeAllViews();
        // panel is cleared so rebuildPhrases does nothing while only a loading or empty state is
        // shown.
        panel = null;

        ContainerView domain = ListItemFactory.scrollContent(stream);
        if ((JSONArray) extra != null && index == 1)
            domain.addView(ListItemFactory.noticeBanner(ctx));

        LinearLayout pair = ParcelWriter.createRow(ctx);
        pair.setPadding(0, dp(8.0F), 0, dp(4.0F));
        pair.addView(createLangChip(R.string.ap_phrase_from, (String) first, true),
                new LinearLayout.LayoutParams(0, dp(64.0F), 1.0F));
        TextView swap = DisplayUtils.textButton(ctx, "\u21c4",
                new LanguageClickListener(this, (byte) 0));
        swap.setTextSize(22.0F);
        ViewStyler.applyDefaultBackground(swap);
        swap.setTextColor(ctx.getColor(R.color.tg_text_primary));
        swap.setContentDescription(formatString(new Object[0], R.string.ap_phrase_swap));
        ViewGroup.MarginLayoutParams gap = new LinearLayout.LayoutParams(dp(56.0F), dp(56.0F));
        gap.setMargins(dp(8.0F), 0, dp(8.0F), 0);
        pair.addView(swap, gap);
        pair.addView(createLangChip(R.string.ap_phrase_to, (String) second, false),
                new LinearLayout.LayoutParams(0, dp(64.0F), 1.0F));
        domain.addView(pair, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ViewGroup scroller = LayoutFactory.chipGroup(domain);

        // The "All" chip is selected when no category is set.
        scroller.addView(ParcelWriter.chip(ctx,
                formatString(new Object[0], R.string.ap_content_all), ((String) main).isEmpty(),
                new LanguageClickListener(this, (byte) 1)), ParcelWriter.chipParams(ctx));
        JSONArray cats = (JSONArray) alt2;
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject category = cats.optJSONObject(i);
            if (category == null)
                continue;
            String id = category.optString("key");
            scroller.addView(ParcelWriter.chip(ctx, JsonUtils.optString("name", category),
                    id.equals((String) main), new PhraseClickListener(this, id, (byte) 0)),
                    ParcelWriter.chipParams(ctx));
        }
        JSONArray content = (JSONArray) extra;
        // The loading panel stays until both the categories and the phrases have arrived.
        if (cats == null || content == null) {
            domain.addView(ListItemFactory.loadingPanel(ctx));
            return;
        }
        if (content.length() == 0) {
            // Both panels retry through the same loader; index 2 chooses the error variant.
            domain.addView(index == 2
                    ? ListItemFactory.errorPanel(ctx, new TaskRunner(this, (byte) 6))
                    : ListItemFactory.emptyPanel(ctx, new TaskRunner(this, (byte) 6)));
            return;
        }

        LinearLayout search = ColorPalette2.searchField(ctx, formatString(new Object[0], R.string.ap_phrase_search),
                (String) alt, new PhraseCategoryListener(this, (byte) 1));
        ViewGroup.MarginLayoutParams searchParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(0, dp(6.0F), 0, dp(4.0F));
        domain.addView(search, searchParams);
        domain.addView(panel = ParcelWriter.createColumn(ctx));
        // The list column must exist before this call, since rebuildPhrases returns early while
        // panel is null.
        rebuildPhrases();
    }

    /**
     * Decodes the photo and draws the given layers onto it.
     */
    public Bitmap renderBitmap(String json) {
        // Decodes at up to 4096 pixels, larger than the on-screen preview, so the saved image
        // keeps more detail.
        Bitmap source = BackgroundExecutor.decodeScaled(
                (File) anchor, 4096);
        if (source == null)
            return null;
        /* The decoded bitmap may be immutable; drawing needs a mutable copy. */
        Bitmap out = source.isMutable() ? source
                : source.copy(Bitmap.Config.ARGB_8888, true);
        // The original is recycled only when a copy replaced it; if the copy fails, null is
        // returned after the original is freed.
        if (out != source)
            source.recycle();
        if (out == null)
            return null;
        ArrayList<TextLayer> list = new ArrayList<>();
        parseLayers(json, list);
        Canvas canvas = new Canvas(out);
        float scale = out.getWidth() / 1000f;
        canvas.scale(scale, scale);        /* layers are laid out in a frame 1000 units wide */
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // height is the photo height in frame units: a 4000x3000 photo gives scale 4 and height
        // 750, matching the frame drawLayer expects.
        float height = out.getHeight() / scale;
        for (TextLayer layer : list)
            drawLayer(canvas, layer, height, paint);
        return out;
    }

    /**
     * Saves the phrasebook's languages, category and query; pairs with the reads in the
     * constructor.
     */
    public void savePhrasePrefs() {
        prefs.edit()
                .putString("from", (String) first)
                .putString("to", (String) second)
                .putString("category", (String) main)
                .putString("query", (String) alt)
                .apply();
    }

    /**
     * The selected layer changed: rebuild the controls to show it.
     */
    public void selectLayer(int index) {
        // A change of selection is persisted and the controls rebuilt; selecting the same layer
        // again only redraws the canvas.
        if (index != this.index) {
            this.index = index;
            flag = false;
            prefs.edit().putInt("selected", this.index).apply();
            rebuildEditor();
        }
        ((LayerCanvasView) core).invalidate();
    }

    /**
     * Refreshes today's total, the progress ring, the quick-add buttons, the settings
     * and the week chart; the ring animates to its new value when {@code animate} is set.
     */
    public void refreshWater(boolean animate) {
        LinearLayout quick = this.panel;
        TextView undo = (TextView) this.first;
        Context ctx = getContext();
        int total = todayCount();
        ((TextView) this.core).setText(ctx.getString(R.string.ap_water_of,
                formatAmount(total), formatAmount(index)));
        // The percentage is rounded and guarded against a zero goal: 1500 of 2000 shows 75% with
        // 500 left, and once the total reaches the goal the done text is shown instead.
        int done = index > 0
                ? Math.round(total * 100f / index) : 0;
        ((TextView) this.aux).setText(total >= index
                ? ctx.getString(R.string.ap_water_done, done)
                : ctx.getString(R.string.ap_water_percent, done,
                        formatAmount(index - total)));

        WaterRingView ring = (WaterRingView) this.anchor;
        // Ring progress is capped at 1, so totals past the goal show a full ring.
        float progress = index > 0
                ? Math.min(1f, (float) total / index) : 0f;
        ValueAnimator animator = ring.animator;
        // The running animation is cancelled before retargeting; with animate set, the ring
        // animates from where it currently is to the new target.
        animator.cancel();
        ring.targetProgress = progress;
        if (animate) {
            ring.startProgress = ring.progress;
            animator.start();
        } else {
            ring.progress = progress;
        }
        ring.invalidate();
        // Undo is only offered while today's log has entries to remove.
        undo.setEnabled(todayLog().length > 0);
        undo.setAlpha(undo.isEnabled() ? 1f : 0.4f);

        // Buttons are rebuilt on every refresh so a unit change shows the other preset set; each
        // button logs millilitres whatever unit is displayed.
        quick.removeAllViews();
        int[] presets = flag ? OZ_AMOUNTS : ML_AMOUNTS;
        for (int preset : presets) {
            int ml = flag ? (int) Math.round(preset * 29.5735) : preset;
            TextView b = ColorUtil.createOutlinedButton(ctx,
                    "+" + getContext().getString(
                            flag ? R.string.ap_water_amount_oz : R.string.ap_water_amount_ml,
                            String.valueOf(preset)),
                    new AmountClickListener(this, ml, (byte) 8));
            /* Quick-add buttons share the row equally on a single line. */
            b.setPadding(dp(4.0F), 0, dp(4.0F), 0);
            b.setMaxLines(1);
            b.setTextSize(14.0F);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            params.setMarginStart(dp(3.0F));
            params.setMarginEnd(dp(3.0F));
            quick.addView(b, params);
        }

        ((TextView) this.main).setText(formatAmount(index));
        ((TextView) this.alt).setText(
                ColorUtil.formatMinutes(ctx, prefs.getInt("wake", 480)));
        ((TextView) this.alt2).setText(
                ColorUtil.formatMinutes(ctx, prefs.getInt("sleep", 1320)));

        // The week is stored oldest first: week[0] is six days ago and week[6] is today, and the
        // labels below follow the same order.
        int[] week = new int[7];
        LocalDate date = LocalDate.now();
        for (int i = 0; i < 7; i++)
            week[6 - i] = prefs.getInt("d" + ColorUtil.dayKey(date.minusDays(i)), 0);
        GridChartView chart = (GridChartView) this.second;
        chart.values = week;
        // The chart receives the goal, at least 1, through touchMode.
        chart.touchMode = Math.max(1, index);
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++)
            chart.rowLabels[i] = today.minusDays(6 - i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault());
        chart.invalidate();
    }

    /**
     * Rebuilds the photo editor controls: the add buttons always, then either the full controls
     * for the selected layer or a hint.
     */
    public void rebuildEditor() {
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) main;
        LinearLayout panel = this.panel;
        panel.removeAllViews();
        Context ctx = getContext();

        ActionRow actions = new ActionRow(ctx);
        actions.setPadding(0, dp(4.0F), 0, dp(4.0F));
        actions.addView(ParcelWriter.createButton(ctx, ctx.getString(R.string.ap_photo_text_add),
                new PhotoTextClickListener(this, (byte) 12)));
        actions.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_photo_text_top), false,
                new PhotoTextClickListener(this, (byte) 0)));
        actions.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_photo_text_bottom), false,
                new PhotoTextClickListener(this, (byte) 1)));
        panel.addView(actions);

        int selected = this.index;
        // An out-of-range selection is treated as none, so the hint is shown instead of failing.
        if (selected >= 0 && selected < layers.size()) {
            TextLayer layer = layers.get(this.index);
            EditText input = new EditText(ctx);
            input.setText(layer.text);
            input.setHint(R.string.ap_photo_text_type);
            input.setTextColor(ctx.getColor(R.color.tg_text_primary));
            input.setHintTextColor(ctx.getColor(R.color.tg_text_secondary));
            input.setMinLines(1);
            input.setMaxLines(4);
            ThemeStyler.styleEditText(input);
            input.setGravity(Gravity.TOP | Gravity.START);
            input.setSelection(input.getText().length());
            input.addTextChangedListener(new TextChangeWatcher(this, (byte) 13));
            panel.addView(input, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            panel.addView(JsonUtils.sectionTitle(ctx, R.string.ap_photo_text_font));
            CharSequence[] fonts = new CharSequence[6];
            for (int i = 0; i < 6; i++)
                fonts[i] = ctx.getString(FONT_NAMES[i]);
            ViewGroup fontPicker = CalcViews.createTabBar(ctx, fonts, layer.font,
                    new LayerOptionListener(this, (byte) 0));
            /* Each font option is shown in its own typeface. */
            for (int i = 0; i < fontPicker.getChildCount(); i++)
                ((TextView) fontPicker.getChildAt(i)).setTypeface(typefaceFor(i));
            panel.addView(fontPicker);

            panel.addView(JsonUtils.sectionTitle(ctx, R.string.ap_photokit_colour));
            ColorSwatchRow swatches = new ColorSwatchRow(ctx, COLORS, new LayerOptionListener(this, (byte) 1));
            swatches.select(layer.color);
            panel.addView(swatches);
            // Text size is limited to 16 to 400 frame units.
            SliderRows.addSlider(panel, R.string.ap_photokit_size, 16, 400, Math.round(layer.size),
                    new SizeChangeListener(this, (byte) 0));

            ActionRow styles = new ActionRow(ctx);
            styles.setPadding(0, dp(4.0F), 0, dp(4.0F));
            styles.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_photo_text_outline), layer.outline,
                    new PhotoTextClickListener(this, (byte) 2)));
            styles.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_photo_text_shadow), layer.shadow,
                    new PhotoTextClickListener(this, (byte) 3)));
            styles.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_photo_text_straighten), false,
                    new PhotoTextClickListener(this, (byte) 4)));
            panel.addView(styles);

            // The outline colour row is only present while the layer has an outline, so toggling
            // outline must rebuild the editor.
            if (layer.outline) {
                panel.addView(JsonUtils.sectionTitle(ctx, R.string.ap_photo_text_outline_colour));
                ColorSwatchRow outlineSwatches = new ColorSwatchRow(ctx, COLORS,
                        new LayerOptionListener(this, (byte) 2));
                outlineSwatches.select(layer.outlineColor);
                panel.addView(outlineSwatches);
            }

            ActionRow finish = new ActionRow(ctx);
            finish.setPadding(0, dp(8.0F), 0, dp(4.0F));
            finish.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_photo_text_delete_layer), false,
                    new PhotoTextClickListener(this, (byte) 5)));
            finish.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_photokit_done), false,
                    new PhotoTextClickListener(this, (byte) 13)));
            panel.addView(finish);
            panel.addView(ViewFactory2.createHint(ctx, ctx.getString(R.string.ap_photo_text_hint_gesture)));
            // Both branches end by syncing the undo and redo buttons with their stacks.
            updateButtons();
            return;
        }
        panel.addView(ViewFactory2.createHint(ctx,
                ctx.getString(layers.isEmpty() ? R.string.ap_photo_text_hint_empty
                        : R.string.ap_photo_text_hint_select)));
        updateButtons();
    }

    /**
     * Adds the full-size empty-state overlay once; aux guards against adding a second, and
     * refreshPhoto removes it.
     */
    public void showEmptyState() {
        if ((LinearLayout) aux != null)
            return;
        View empty = JsonUtils.createEmptyState(getContext(), 17,
                R.string.ap_photo_text_empty_title, R.string.ap_photo_text_empty_hint,
                R.string.ap_photokit_choose_photo, new PhotoTextClickListener(this, (byte) 6));
        aux = empty;
        empty.setBackgroundColor(getContext().getColor(R.color.tg_picker_background));
        ((LinearLayout) aux).setClickable(true);
        addView((LinearLayout) aux, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the newest state of {@code source} onto the layers, saving the current layers to {@code target}.
     */
    public void undo(ArrayList<String> source, ArrayList<String> target) {
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) this.main;
        if (source.isEmpty())
            return;
        target.add(serializeLayers(layers));
        parseLayers(source.remove(source.size() - 1), layers);
        // A restored snapshot may have fewer layers, in which case the selection is dropped.
        if (index >= layers.size())
            index = -1;
        flag = false;
        saveState();
        rebuildEditor();
    }
}
