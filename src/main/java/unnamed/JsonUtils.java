package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.util.ContentUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The content server of the learning and quiz tools (trivia, riddles, words, phrasebook, would
 * you rather): addresses, cached page loading and JSON field access; plus their language choice
 * and a few view builders.
 */
public final class JsonUtils {

    /** Plain colours of the colouring page's second palette page. */
    public static final int[] VALUES = {0xFF000000, 0xFF616161, 0xFF9E9E9E, 0xFFFFFFFF, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFF795548};

    /** The content server; ContentUrls maps it to the configured base (launcher.content.base). */
    public static final String CONTENT_BASE = "https://api.launcher-content.example/";

    /** The 12 languages the content comes in (WordOfTheDayView lists 12; the word games know the same ones). */
    public static final String[] languages = {"en", "es", "fr", "de", "it", "pt", "nl", "tr", "ru", "ar", "hi", "bn"};

    /** Hands loaded content back to the main thread. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JsonUtils() {
    }

    // ---- JSON fields ----

    /** The string field key of object, or "" when the object or the field is missing. */
    public static String optString(String key, JSONObject object) {
        return object == null ? "" : object.optString(key, "");
    }

    /** The array field key of object, or an empty array. */
    public static JSONArray optArray(String key, JSONObject object) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }

    /** text encoded for a URL query value. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- loading ----

    /**
     * Loads one page of path (relative to the content server) into out[0]: from the server,
     * keeping a copy in cacheDir, or from that copy when the server cannot be reached or, unless
     * refresh, when the copy is less than a day old. Returns 0 for a page from the server, 1 for a
     * cached page and 2 when there is none (out[0] stays null).
     */
    public static int loadPage(File cacheDir, String path, boolean refresh, JSONObject[] out) {
        File cached = new File(cacheDir, Integer.toHexString(path.hashCode()) + ".json");
        if (!refresh && cached.isFile() && System.currentTimeMillis() - cached.lastModified() < 86_400_000L) {
            JSONObject page = readJson(cached);
            if (page != null) {
                out[0] = page;
                return 1;
            }
        }
        try {
            String text = download(ContentUrls.resolve(CONTENT_BASE + path));
            JSONObject page = new JSONObject(text);
            cacheDir.mkdirs();
            ParcelWriter.writeText(cached, text);
            out[0] = page;
            return 0;
        } catch (IOException | JSONException e) {
            JSONObject page = cached.isFile() ? readJson(cached) : null;
            if (page != null) {
                out[0] = page;
                return 1;
            }
            return 2;
        }
    }

    /**
     * Loads the list at path off the main thread, page after page (TaskRunnable6), and hands the
     * listener, on the main thread, every item and loadPage's answer (2: nothing could be loaded).
     */
    public static void fetch(Context context, String path, boolean refresh, JsonPageListener listener) {
        BackgroundExecutor.execute(new TaskRunnable6(path, new File(context.getCacheDir(), "content"), refresh, listener));
    }

    /** One page at path (see loadPage), handed to the callback on the main thread. */
    public static void fetchJsonAsync(Context context, String path, JsonCallback callback) {
        File cacheDir = new File(context.getCacheDir(), "content");
        BackgroundExecutor.execute(() -> {
            JSONObject[] out = new JSONObject[1];
            int state = loadPage(cacheDir, path, false, out);
            mainHandler.post(new DeferredUpdate(callback, out, state, (byte) 13));
        });
    }

    /** The items of the single page at path (a saved copy less than a day old will do). */
    public static void fetch(Context context, String path, JsonPageListener listener) {
        File cacheDir = new File(context.getCacheDir(), "content");
        BackgroundExecutor.execute(() -> {
            JSONObject[] out = new JSONObject[1];
            int state = loadPage(cacheDir, path, false, out);
            JSONArray items = out[0] == null ? null : out[0].optJSONArray("items");
            JSONArray result = items == null ? new JSONArray() : items;
            mainHandler.post(() -> listener.onJsonLoaded(result, state));
        });
    }

    private static JSONObject readJson(File file) {
        try {
            return new JSONObject(ParcelWriter.readText(file));
        } catch (JSONException e) {
            return null;
        }
    }

    private static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    // ---- languages ----

    /** code when the content comes in it, else English. */
    public static String normalizeLanguage(String code) {
        if (code != null) {
            String language = code.toLowerCase(Locale.ROOT);
            int dash = language.indexOf('-');
            if (dash > 0) {
                language = language.substring(0, dash);
            }
            for (String supported : languages) {
                if (supported.equals(language)) {
                    return supported;
                }
            }
        }
        return "en";
    }

    /** The device's language, as one the content comes in. */
    public static String languageCode(Context context) {
        return normalizeLanguage(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** The language's name in the device's language: "de" gives "Deutsch" in German, "German" in English. */
    public static String languageName(Context context, String code) {
        Locale device = context.getResources().getConfiguration().getLocales().get(0);
        String name = Locale.forLanguageTag(code).getDisplayLanguage(device);
        return name.isEmpty() ? code : name.substring(0, 1).toUpperCase(device) + name.substring(1);
    }

    /** The query part naming the device's language: "&ui=de". */
    public static String buildDeviceQuery(Context context) {
        return "&ui=" + context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    // ---- views ----

    public static CharSequence[] getStrings(Context context, int... resIds) {
        CharSequence[] strings = new CharSequence[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            strings[i] = context.getString(resIds[i]);
        }
        return strings;
    }

    /** A wrapping row of choice chips with one selected; a tap selects the chip and tells listener its index. */
    public static CheckboxFactory createChoice(Context context, CharSequence[] items, int selected, OptionPickListener listener) {
        CheckboxFactory row = new CheckboxFactory(context);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            row.addView(ParcelWriter.chip(context, items[i].toString(), i == selected, v -> {
                selectIndex(row, index);
                listener.onItemPicked(index);
            }));
        }
        return row;
    }

    /** Marks the chip at index as the selected one (-1: none). */
    public static void selectIndex(ViewGroup row, int index) {
        Context context = row.getContext();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView chip = (TextView) row.getChildAt(i);
            boolean selected = i == index;
            chip.setSelected(selected);
            chip.setTextColor(context.getColor(selected ? com.system.launcher.ios14.R.color.tg_on_accent
                    : com.system.launcher.ios14.R.color.tg_text_primary));
            chip.setBackground(ParcelWriter.roundedBackground(DisplayUtils.dpToPx(18.0f, context),
                    selected ? DisplayUtils.accentColor(context) : context.getColor(com.system.launcher.ios14.R.color.tg_sheet_cell)));
        }
    }

    public static TextView sectionTitle(Context context, int resId) {
        return DisplayUtils.header(context, context.getString(resId));
    }

    /** A horizontal bar of actions along the top of a tool. */
    public static LinearLayout createToolbar(Context context) {
        LinearLayout bar = ParcelWriter.createRow(context);
        int pad = DisplayUtils.dpToPx(8.0f, context);
        bar.setPadding(pad, pad, pad, pad);
        return bar;
    }

    /**
     * Adds an icon button (an IconView of iconType) to the bar, labelled for accessibility by
     * labelRes, and returns it.
     */
    public static IconView addButton(LinearLayout bar, int iconType, int labelRes, View.OnClickListener listener) {
        Context context = bar.getContext();
        IconView button = new IconView(context, iconType);
        button.setContentDescription(context.getString(labelRes));
        button.setOnClickListener(listener);
        int size = DisplayUtils.dpToPx(44.0f, context);
        bar.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }

    /**
     * Lays out a photo tool: the toolbar on top, then content and below it (beside it on a wide
     * screen) a column for the options, which is returned.
     */
    public static LinearLayout createPanel(ViewGroup panel, LinearLayout toolbar, View content) {
        Context context = panel.getContext();
        boolean wide = LayoutFactory.isWide(context) || LayoutFactory.isLandscape(context);
        LinearLayout body = LayoutFactory.linearLayout(context, wide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        body.addView(content, wide ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        LinearLayout options = ParcelWriter.createColumn(context);
        int pad = DisplayUtils.dpToPx(12.0f, context);
        options.setPadding(pad, 0, pad, pad);
        body.addView(options, wide ? new LinearLayout.LayoutParams(DisplayUtils.dpToPx(320.0f, context),
                ViewGroup.LayoutParams.WRAP_CONTENT) : ParcelWriter.matchWidthParams());
        addWithToolbar(panel, toolbar, body);
        return options;
    }

    /**
     * Lays out a preview tool: the toolbar on top, then the preview and a scrolling options area
     * sharing the rest (side by side on a wide screen); returns the options area.
     */
    public static LinearLayout attachPanel(ViewGroup host, LinearLayout toolbar, View preview) {
        Context context = host.getContext();
        boolean wide = LayoutFactory.isWide(context) || LayoutFactory.isLandscape(context);
        LinearLayout body = LayoutFactory.linearLayout(context, wide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ScrollView scroller = new ScrollView(context);
        LinearLayout.LayoutParams share = wide ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        body.addView(preview, share);
        body.addView(scroller, new LinearLayout.LayoutParams(share));
        addWithToolbar(host, toolbar, body);
        // The options column inside the scroller: callers fill it (wallpaper maker, watermark).
        LinearLayout panel = ParcelWriter.createColumn(context);
        scroller.addView(panel);
        return panel;
    }

    private static void addWithToolbar(ViewGroup parent, LinearLayout toolbar, View body) {
        Context context = parent.getContext();
        LinearLayout root = ParcelWriter.createColumn(context);
        root.addView(toolbar, ParcelWriter.matchWidthParams());
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** An empty-state panel: a large icon, title, hint and a button that starts things. */
    public static LinearLayout createEmptyState(Context context, int iconType, int titleRes, int hintRes, int buttonRes,
            View.OnClickListener listener) {
        LinearLayout box = ParcelWriter.createColumn(context);
        box.setGravity(Gravity.CENTER);
        IconView icon = new IconView(context, iconType);
        icon.setClickable(false);
        int size = DisplayUtils.dpToPx(64.0f, context);
        box.addView(icon, new LinearLayout.LayoutParams(size, size));
        box.addView(ParcelWriter.emptyState(context, context.getString(titleRes), context.getString(hintRes)),
                ParcelWriter.matchWidthParams());
        LinearLayout.LayoutParams buttonParams = ParcelWriter.wrapParams();
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        box.addView(ParcelWriter.createButton(context, context.getString(buttonRes), listener), buttonParams);
        return box;
    }

    /** The sheet a colouring page is drawn on: white with rounded corners. */
    public static GradientDrawable createBackground(Context context) {
        return ParcelWriter.roundedBackground(DisplayUtils.dpToPx(16.0f, context), Color.WHITE);
    }

    /** Adds an empty view that takes the bar's spare width. */
    public static void addSpacer(LinearLayout bar) {
        bar.addView(new View(bar.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0f));
    }
}
