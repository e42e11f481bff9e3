/*
 * An offline loyalty-card panel that keeps its cards as a JSON array in a cards.json file. The
 * current screen ("list", "edit" or "show"), the selected card id and the editor draft live in
 * SharedPreferences. Every change of screen goes through setMode, which stores the mode, hides the
 * keyboard, scrolls to the top and calls refresh. refresh discards and rebuilds the whole scroll
 * content for the current mode. While a card is shown, the window brightness is forced to full.
 * Back handling is enabled on every screen but the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stores card numbers offline and shows a scannable code. */
public final class LoyaltyCardsView extends BaseToolPanel {

    /**
     * Parallel to codeTypeLabels: the chip loop in the editor indexes both arrays together, so
     * they need the same length and order.
     */
    public static final String[] codeTypes =
            {"c128", "ean13", "qr"};
    public static final int[] codeTypeLabels = {
            R.string.ap_cards_code128, R.string.ap_cards_ean13, R.string.ap_cards_qr};

    public final SharedPreferences prefs;
    public final File cardsFile;
    /**
     * Each element is a card object read through the keys id, name, number, type, note and colour.
     */
    public JSONArray cards = new JSONArray();
    public final ScrollView scrollView;
    public final BackController modeController;
    /**
     * Records whether the full-brightness override is applied, so the window is touched only when
     * the state really changes.
     */
    public boolean brightnessBoosted;

    public LoyaltyCardsView(ToolActivity activity) {
        super(activity);
        // This preferences file holds "mode", "card" (the shown card's id) and the ed_* editor
        // draft, so the screen and the draft survive a rebuild.
        prefs = activity.getSharedPreferences("app_cards", Context.MODE_PRIVATE);
        cardsFile = new File(ParcelWriter.toolDir(activity, "cards"), "cards.json");
        try {
            String text = ParcelWriter.readText(cardsFile);
            // An empty file, a root without a "cards" array or malformed JSON each give an empty
            // list. The next saveCards then writes over the file.
            JSONObject root = text.isEmpty() ? null : new JSONObject(text);
            JSONArray loaded = root == null ? null : root.optJSONArray("cards");
            this.cards = loaded != null ? loaded : new JSONArray();
        } catch (JSONException caught) {
            this.cards = new JSONArray();
        }
        scrollView = new ScrollView(activity);
        addView(scrollView);
        // Back steps from a card or the editor to the list first.
        modeController = new BackController(this, new DispatchRunnable2(this, (byte) 12));
        // Builds the first screen from whatever mode is stored.
        refresh();
    }

    /**
     * Leaving the panel always drops the brightness override. resume applies it again only while a
     * card is shown.
     */
    @Override public final void pause() {
        setBrightnessBoost(false);
    }

    @Override public final void resume() {
        setBrightnessBoost("show".equals(getMode()));
    }

    /** Find card by id, or null. */
    public final JSONObject findCard(long id) {
        // Linear scan by id. org.json's optLong yields 0 for a missing id, so an entry without an
        // id matches id 0.
        for (int i = 0; i < cards.length(); i++) {
            if (cards.optJSONObject(i).optLong("id") == id) return cards.optJSONObject(i);
        }
        return null;
    }

    public final void setMode(String m) {
        // apply() writes asynchronously, but later reads in refresh already see the new value
        // through the same preferences object.
        prefs.edit().putString("mode", m).apply();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard, which an editor field may still hold open when the screen changes.
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        scrollView.scrollTo(0, 0);
        refresh();
    }

    public final String getMode() {
        String m = prefs.getString("mode", "list");
        // Falls back to the list when the stored card no longer exists, for example after
        // deletion. This guarantees the show branch of refresh finds its card.
        if ("show".equals(m) && findCard(prefs.getLong("card", 0)) == null) return "list";
        return m;
    }

    public final void openEditor(JSONObject card) {
        SharedPreferences.Editor e = prefs.edit();
        // An existing card's fields are copied into the draft. The draft id then matches that
        // card, and the editor reports it as an edit rather than an add.
        if (card != null) {
            e.putLong("ed_id", card.optLong("id"))
                    .putString("ed_name", card.optString("name"))
                    .putString("ed_number", card.optString("number"))
                    .putString("ed_type", card.optString("type", "c128"))
                    .putString("ed_note", card.optString("note"))
                    .putInt("ed_colour", card.optInt("colour", ParcelWriter.COLOURS[0]));
        } else {
            // A new card gets draft id 0, which findCard normally does not match, so the editor
            // treats it as new. The default colour index is (cards + 4) % 10, which stays in 0..9:
            // with 3 cards it is index 7, and it cycles as cards are added.
            e.putLong("ed_id", 0).putString("ed_name", "").putString("ed_number", "")
                    .putString("ed_type", "c128")
                    .putString("ed_note", "")
                    .putInt("ed_colour", ParcelWriter.COLOURS[(cards.length() + 4) % 10]);
        }
        e.apply();
        setMode("edit");
    }

    /**
     * Rewrites the whole file as {"cards":[...]}. If building the JSON throws, nothing is written.
     */
    public final void saveCards() {
        try {
            JSONObject root = new JSONObject().put("cards", cards);
            ParcelWriter.writeText(cardsFile, root.toString());
        } catch (JSONException ignored) {
        }
    }

    public final void setBrightnessBoost(boolean on) {
        // Returns early when the state is unchanged. It also returns without touching the flag
        // when the context is not an Activity, because there is no window to change.
        if (brightnessBoosted == on) return;
        if (!(getContext() instanceof Activity)) return;
        brightnessBoosted = on;
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting instead of fixing a
        // level.
        params.screenBrightness =
                on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                        : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(params);
    }

    public final void refresh() {
        String mode = getMode();
        modeController.setActive(!"list".equals(mode));
        // isShown keeps the override off while the panel is built off screen or hidden.
        setBrightnessBoost("show".equals(mode) && isShown());
        // The previous content is thrown away, so every refresh builds the screen from the stored
        // state alone.
        scrollView.removeAllViews();
        Context c = getContext();
        LinearLayout col = ParcelWriter.createColumn(c);
        scrollView.addView(col);

        if ("show".equals(mode)) {
            // Full-screen card display.
            JSONObject card = findCard(prefs.getLong("card", 0));
            // getMode has already ensured that this card exists, so no null check is needed here.
            int accent = card.optInt("colour", ParcelWriter.COLOURS[0]);

            LinearLayout topBar = ParcelWriter.createRow(c);
            TextView title = ViewFactory2.createText(c, 22, R.color.tg_text_primary, true);
            title.setText(card.optString("name"));
            title.setPadding(dp(4), 0, 0, 0);
            topBar.addView(title, ParcelWriter.matchWidthParams());
            topBar.addView(ParcelWriter.iconButton(c, "⋮",
                    c.getString(R.string.ap_money_more),
                    new ClickDispatcher3(this, c, card, (byte) 0)));

            Configuration config = c.getResources().getConfiguration();
            // The screen counts as landscape only when its width in dp exceeds its height.
            boolean landscape = config.screenWidthDp > config.screenHeightDp;
            // In landscape the code sits left, controls stack right.
            LinearLayout tools = landscape ? ParcelWriter.createColumn(c) : col;
            tools.addView(topBar);

            LinearLayout ticket = ParcelWriter.createColumn(c);
            ticket.setGravity(Gravity.CENTER_HORIZONTAL);
            ticket.setPadding(dp(12), dp(12), dp(12), dp(12));
            ticket.setBackground(ThemeUtils.roundedBackground(dp(24), accent, c));
            LinearLayout codeBox = ParcelWriter.createColumn(c);
            codeBox.setGravity(Gravity.CENTER_HORIZONTAL);
            codeBox.setPadding(dp(12), dp(16), dp(12), dp(12));
            codeBox.setBackground(ParcelWriter.roundedBackground(dp(16), Color.WHITE));
            OverlayView code = new OverlayView(c);
            code.encode(card.optString("number"), card.optString("type", "c128"));
            // QR sizes to the height (bounded by the column width
            // minus box padding); barcodes span the column width.
            int boxWidth = config.screenWidthDp;
            if (landscape) boxWidth = Math.min(boxWidth, 900) * 55 / 100;
            // Whether the image is a QR code comes from the object encode produced, not from the
            // stored type string.
            boolean isQr = code.extra instanceof QrCode;
            int plate = isQr ? Math.min(boxWidth - 80, config.screenHeightDp
                    - (landscape ? 150 : 200)) : boxWidth - 80;
            plate = Math.min(plate, isQr ? 420 : 600);
            codeBox.addView(code, new LinearLayout.LayoutParams(
                    dp(Math.max(120, plate)), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView number = ViewFactory2.createText(c, 20, R.color.tg_text_primary, true);
            // Fixed dark digits on the white plate.
            number.setTextColor(0xFF15171A);
            number.setTypeface(Typeface.MONOSPACE);
            number.setText(card.optString("number"));
            number.setGravity(Gravity.CENTER);
            // Selectable so the number can be copied.
            number.setTextIsSelectable(true);
            number.setPadding(0, dp(10), 0, 0);
            codeBox.addView(number);
            ticket.addView(codeBox, ParcelWriter.wrapParams());
            if (landscape) {
                LinearLayout split = ParcelWriter.createRow(c);
                split.setGravity(Gravity.TOP);
                LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 55);
                ParcelWriter.setMarginsDp(left, c, 0, 8, 12, 8);
                split.addView(ticket, left);
                split.addView(tools, new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 45));
                col.addView(split, ParcelWriter.wrapParams());
            } else {
                LinearLayout.LayoutParams tp = ParcelWriter.wrapParams();
                ParcelWriter.setMarginsDp(tp, c, 0, 8, 0, 8);
                col.addView(ticket, tp);
            }

            MathUtils3.addNote(c, R.string.ap_cards_show_hint, c, tools);
            String note = card.optString("note");
            // optString returns an empty string for a missing note, so cards without a note get no
            // note card.
            if (!note.isEmpty()) {
                LinearLayout noteCard = ViewFactory2.createCard(c);
                noteCard.setPadding(dp(16), dp(12), dp(16), dp(12));
                TextView tv = ViewFactory2.createText(c, 15, R.color.tg_text_primary, false);
                tv.setText(note);
                tv.setTextIsSelectable(true);
                noteCard.addView(tv);
                tools.addView(noteCard);
            }
        } else if ("edit".equals(mode)) {
            // New when the draft id matches no card: id 0 for a fresh draft, or a card that has
            // since been deleted.
            boolean isNew = findCard(prefs.getLong("ed_id", 0)) == null;
            TextView heading = ViewFactory2.createText(c, 20, R.color.tg_text_primary, true);
            heading.setText(isNew ? R.string.ap_cards_add : R.string.ap_cards_edit);
            heading.setPadding(dp(4), dp(8), 0, dp(4));
            col.addView(heading);
            col.addView(ViewFactory2.createHint(c, c.getString(R.string.ap_cards_only_loyalty)));

            // Scan button
            TextView scan = DisplayUtils.textButton(c,
                    c.getString(R.string.ap_cards_scan), new CardDialogClickListener(this, (byte) 0));
            LinearLayout.LayoutParams scanParams = ParcelWriter.wrapParams();
            ParcelWriter.setMarginsDp(scanParams, c, 0, 4, 0, 4);
            col.addView(scan, scanParams);

            LinearLayout form = ViewFactory2.createCard(c);
            form.setPadding(dp(16), dp(4), dp(16), dp(16));
            col.addView(form);
            EditText name = ParcelWriter.addEditText(form,
                    c.getString(R.string.ap_cards_name),
                    c.getString(R.string.ap_cards_name_hint),
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // Filled from the stored draft, so a rebuild of the screen shows the saved text.
            name.setText(prefs.getString("ed_name", ""));
            ParcelWriter.addTextWatcher(name, new FieldChangeListener(this, (byte) 2));
            EditText number = ParcelWriter.addEditText(form,
                    c.getString(R.string.ap_cards_number), "",
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            number.setText(prefs.getString("ed_number", ""));
            ParcelWriter.addTextWatcher(number, new FieldChangeListener(this, (byte) 3));

            // Code type chips in a horizontally scrolling row.
            TextView typeLabel = ViewFactory2.createText(c, 13, R.color.tg_text_secondary, false);
            typeLabel.setText(R.string.ap_cards_code_type);
            typeLabel.setPadding(dp(4), dp(10), 0, 0);
            form.addView(typeLabel);
            HorizontalScrollView typeScroll = new HorizontalScrollView(c);
            typeScroll.setHorizontalScrollBarEnabled(false);
            LinearLayout typeRow = ParcelWriter.createRow(c);
            // A missing draft type defaults to Code 128, the same default used when a card is
            // shown.
            String curType = prefs.getString("ed_type", "c128");
            for (int i = 0; i < codeTypes.length; i++) {
                String type = codeTypes[i];
                TextView chip = ParcelWriter.chip(c, c.getString(codeTypeLabels[i]),
                        type.equals(curType), new ActionClickListener2(this, type, (byte) 3));
                typeRow.addView(chip, ParcelWriter.chipParams(c));
            }
            typeScroll.addView(typeRow);
            form.addView(typeScroll);
            // The EAN-13 hint appears only while that type is the draft's type.
            if ("ean13".equals(curType)) {
                MathUtils3.addNote(c, R.string.ap_cards_ean_hint, c, form);
            }

            TextView colLabel = ViewFactory2.createText(c, 13, R.color.tg_text_secondary, false);
            colLabel.setText(R.string.ap_money_colour);
            colLabel.setPadding(dp(4), dp(10), 0, 0);
            form.addView(colLabel);
            HorizontalScrollView colScroll = new HorizontalScrollView(c);
            colScroll.setHorizontalScrollBarEnabled(false);
            colScroll.addView(ColorShadeUtils.createSwatches(c,
                    prefs.getInt("ed_colour", ParcelWriter.COLOURS[0]), new FieldChangeListener(this, (byte) 4)));
            form.addView(colScroll);

            EditText note = ParcelWriter.addEditText(form,
                    c.getString(R.string.ap_money_note),
                    c.getString(R.string.ap_money_optional),
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            note.setText(prefs.getString("ed_note", ""));
            ParcelWriter.addTextWatcher(note, new FieldChangeListener(this, (byte) 5));

            TextView save = ParcelWriter.createButton(c,
                    c.getString(R.string.ap_money_save), new CardDialogClickListener(this, (byte) 1));
            LinearLayout.LayoutParams saveParams = ParcelWriter.wrapParams();
            ParcelWriter.setMarginsDp(saveParams, c, 0, 12, 0, 0);
            col.addView(save, saveParams);
        } else {
            col.addView(ViewFactory2.createHint(c, c.getString(R.string.ap_cards_only_loyalty)));
            TextView add = ParcelWriter.createButton(c,
                    MathUtils3.appendString(c, R.string.ap_cards_add,
                            new StringBuilder("+  ")), new CardDialogClickListener(this, (byte) 2));
            LinearLayout.LayoutParams addParams = ParcelWriter.wrapParams();
            ParcelWriter.setMarginsDp(addParams, c, 0, 4, 0, 10);
            col.addView(add, addParams);

            if (cards.length() == 0) {
                IconDrawable icon = new IconDrawable(2, -1);
                col.addView(ColorPalette2.emptyState(c,
                        icon,
                        0xFF5E35B1,
                        c.getString(R.string.ap_cards_empty),
                        c.getString(R.string.ap_cards_empty_hint)));
            } else {
                int screenWidthDp = c.getResources().getConfiguration().screenWidthDp;
                GridLayout grid = new GridLayout(c);
                // Columns are min(width, 720)/200 but never fewer than 2. At 360 dp that gives 1,
                // raised to 2. At 600 dp it gives 3, and any width above 720 dp also gives 3.
                grid.setColumnCount(Math.max(2, Math.min(screenWidthDp, 720) / 200));
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject card = cards.optJSONObject(i);
                    int accent = card.optInt("colour", ParcelWriter.COLOURS[0]);
                    LinearLayout tile = ParcelWriter.createColumn(c);
                    tile.setPadding(dp(16), dp(14), dp(16), dp(14));
                    tile.setBackground(ThemeUtils.roundedBackground(dp(16), accent, c));
                    tile.setMinimumHeight(dp(104));
                    TextView name = ViewFactory2.createText(c, 17, R.color.tg_on_accent, true);
                    // Replaces the colour set by createText with one chosen for contrast against
                    // this card's accent.
                    name.setTextColor(ParcelWriter.contrastTextColour(accent));
                    name.setText(card.optString("name"));
                    name.setMaxLines(2);
                    tile.addView(name, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    TextView num = ViewFactory2.createText(c, 13, R.color.tg_on_accent, false);
                    num.setTextColor(ParcelWriter.contrastTextColour(accent));
                    num.setAlpha(0.85f);
                    num.setText(card.optString("number"));
                    num.setMaxLines(1);
                    num.setEllipsize(TextUtils.TruncateAt.END);
                    tile.addView(num);
                    ParcelWriter.makeClickable(tile);
                    long id = card.optLong("id");
                    // The listener keeps this card's id rather than its position in the list.
                    tile.setOnClickListener(new CardClickListener(this, id, (byte) 0));
                    GridLayout.LayoutParams tp = new GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED),
                            GridLayout.spec(GridLayout.UNDEFINED, 1.0F));
                    // Width 0 with column weight 1.0 makes every column share the grid width
                    // equally.
                    tp.width = 0;
                    tp.setMargins(dp(4), dp(4), dp(4), dp(4));
                    grid.addView(tile, tp);
                }
                col.addView(grid, ParcelWriter.wrapParams());
            }
        }
    }
}
