/*
 * Shows a word-of-the-day tool panel: a language picker, a highlighted card for today's word and a
 * list of more words, all fetched as JSON for the selected language. The constructor reads saved
 * preferences, builds the device query and calls reload, which resets the loaded state, redraws
 * loading panels and starts two requests. rebuild throws away every child of the container and
 * redraws the body from loaded, todayWord, todayState, words and wordsState, so a change to them
 * needs another rebuild to show. addWordView renders one word record for both the today card and
 * an open list row.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WordOfTheDayView extends BaseToolPanel {
    public boolean detached;
    /**
     * Replaced on each rebuild by the parent of the new body; it is read first so the old scroll
     * offset can be restored.
     */
    public ScrollView scrollView;
    /**
     * reload sets this false, which makes rebuild show a loading panel in the today section
     * instead of todayWord.
     */
    public boolean loaded;
    /**
     * Shown only while loaded is true; reload does not clear it.
     */
    public JSONObject todayWord;
    /**
     * rebuild compares this with 1, which adds the notice banner once loaded is true, and with
     * FETCH_ERROR, which picks the failure texts.
     */
    public int todayState;
    /**
     * Null means no list reply since the last reload; rebuild then shows a loading panel, and an
     * empty array gives an error or empty panel.
     */
    public JSONArray words;
    /**
     * Read only while words is non-null: 1 adds the notice banner, FETCH_ERROR turns an empty list
     * into an error panel.
     */
    public int wordsState;
    /**
     * Private app_wotd store; the key learn supplies the starting language and the key open marks
     * the list entry drawn expanded.
     */
    public final SharedPreferences prefs;
    /**
     * Appended directly after the lang parameter in both request queries.
     */
    public final String queryParams;
    public String language;
    public final SpeechPlayer speaker;
    /**
     * The panel's single child; rebuild clears and refills it each time.
     */
    public final FrameLayout container;
    // Fetch state of a failed request.
    private static final byte FETCH_ERROR = 2;

    public WordOfTheDayView(final ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_wotd", Context.MODE_PRIVATE);
        queryParams = JsonUtils.buildDeviceQuery(activity);
        // Last picked language; the default depends on the device language.
        language = JsonUtils.normalizeLanguage(prefs.getString("learn",
                "".equals(activity.getResources().getConfiguration().getLocales().get(0).getLanguage()) ? "" : ""));
        // reload runs last because rebuild clears the speaker's button lists and fills the
        // container, so both must already exist.
        speaker = new SpeechPlayer(activity);
        container = new FrameLayout(activity);
        addView(container);
        reload();
    }

    @Override
    public final void pause() {
        final SpeechPlayer speaker = this.speaker;
        final TextToSpeech tts = speaker.tts;
        if (tts != null) {
            tts.stop();
            speaker.tts.shutdown();
            speaker.tts = null;
        }
        speaker.ready = false;
        speaker.refreshButtons();
    }

    @Override
    public final void resume() {
        // A new engine is created only if pause released the old one, with speaker as its init
        // listener; ready is cleared first because the new engine has not initialised yet.
        final SpeechPlayer speaker = this.speaker;
        if (speaker.tts == null) {
            speaker.ready = false;
            speaker.tts = new TextToSpeech(speaker.context, speaker);
        }
    }

    /** Renders one word: word + pronunciation, POS chip, meaning, example (with translation). */
    public final void addWordView(LinearLayout card, JSONObject w, boolean large) {
        final Context ctx = getContext();
        // The word's own language drives speech; fall back to the selected language when the
        // record omits it.
        final String target = JsonUtils.normalizeLanguage(JsonUtils.optString("lang", w).isEmpty() ? language : JsonUtils.optString("lang", w));
        final String content = JsonUtils.optString("word", w);
        // The word with its roman form and pronunciation in one column, the speak button beside it.
        final ViewGroup headerRow = ParcelWriter.createRow(ctx);
        final ViewGroup wordCol = ParcelWriter.createColumn(ctx);
        // large picks the today-card sizes, 34 against 22 here, and makes the word selectable;
        // list rows pass false.
        final TextView wordTv = ViewFactory2.createText(ctx, large ? 34.0F : 22.0F, R.color.tg_text_primary, true);
        wordTv.setText(content);
        wordTv.setTextIsSelectable(large);
        wordCol.addView(wordTv);
        // Joins the roman form and pronunciation with three spaces, e.g. "ni hao" and "/x/" give
        // "ni hao   /x/"; with only one present there is no separator, and with neither the guide
        // line is left out.
        final StringBuilder guide = new StringBuilder();
        final String roman = JsonUtils.optString("roman", w);
        if (!roman.isEmpty()) guide.append(roman);
        final String pronunciation = JsonUtils.optString("pronunciation", w);
        if (!pronunciation.isEmpty()) {
            if (guide.length() > 0) guide.append("   ");
            guide.append(pronunciation);
        }
        if (guide.length() > 0) {
            final TextView guideTv = ViewFactory2.createText(ctx, large ? 17.0F : 15.0F, R.color.tg_text_secondary, false);
            guideTv.setText(guide);
            wordCol.addView(guideTv);
        }
        headerRow.addView(wordCol, LayoutFactory.weightParams(1.0F));
        final String speakLabel = getLocalizedString(new Object[0], R.string.ap_content_speak);
        // The button speaks the word in target, the record's own language, not necessarily the
        // selected one.
        headerRow.addView(ListItemFactory.speakButton(ctx, speaker, target, content, speakLabel));
        card.addView(headerRow);

        // Part-of-speech — localized chip under the word + guide, before the meaning.
        String pos = JsonUtils.optString("part_of_speech", w);
        if (!pos.isEmpty()) {
            final TextView chip = ViewFactory2.createText(ctx, 13.0F, R.color.tg_text_primary, true);
            // Lowercasing with Locale.ROOT makes "Noun" and "NOUN" both match "noun" whatever the
            // device locale, e.g. a Turkish dotless i cannot break the match.
            switch (pos.toLowerCase(Locale.ROOT)) {
                case "noun":
                    pos = ctx.getString(R.string.ap_wotd_pos_noun);
                    break;
                case "verb":
                    pos = ctx.getString(R.string.ap_wotd_pos_verb);
                    break;
                case "adjective":
                    pos = ctx.getString(R.string.ap_wotd_pos_adjective);
                    break;
                case "adverb":
                    pos = ctx.getString(R.string.ap_wotd_pos_adverb);
                    break;
                case "pronoun":
                    pos = ctx.getString(R.string.ap_wotd_pos_pronoun);
                    break;
                case "preposition":
                    pos = ctx.getString(R.string.ap_wotd_pos_preposition);
                    break;
                case "conjunction":
                    pos = ctx.getString(R.string.ap_wotd_pos_conjunction);
                    break;
                case "interjection":
                    pos = ctx.getString(R.string.ap_wotd_pos_interjection);
                    break;
                case "expression":
                case "phrase":
                    pos = ctx.getString(R.string.ap_wotd_pos_phrase);
                    break;
                case "number":
                case "numeral":
                    pos = ctx.getString(R.string.ap_wotd_pos_number);
                    break;
                // Unlisted values such as "article" are shown exactly as the record gives them.
                default:
                    break;
            }
            chip.setText(pos);
            chip.setPadding(dp(10.0F), dp(3.0F), dp(10.0F), dp(3.0F));
            // The chip colour depends on large: the sheet-cell colour on the today card, the
            // sheet-group colour in list rows.
            final int hl = ctx.getColor(large ? R.color.tg_sheet_cell : R.color.tg_sheet_group);
            chip.setBackground(ParcelWriter.roundedBackground(dp(10.0F), hl));
            final ViewGroup.MarginLayoutParams chipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chipLp.setMargins(0, dp(8.0F), 0, dp(4.0F));
            card.addView(chip, chipLp);
        }

        final String meaning = JsonUtils.optString("meaning", w);
        if (!meaning.isEmpty()) {
            final TextView m = ViewFactory2.createText(ctx, large ? 18.0F : 16.0F, R.color.tg_text_primary, false);
            m.setText(meaning);
            m.setPadding(0, dp(6.0F), 0, 0);
            card.addView(m);
        }

        final String example = JsonUtils.optString("example", w);
        if (!example.isEmpty()) {
            final TextView label = ViewFactory2.createText(ctx, 13.0F, R.color.tg_accent, true);
            label.setText(R.string.ap_wotd_example);
            label.setPadding(0, dp(12.0F), 0, dp(2.0F));
            card.addView(label);
            final ViewGroup exRow = ParcelWriter.createRow(ctx);
            final TextView ex = ViewFactory2.createText(ctx, large ? 17.0F : 15.0F, R.color.tg_text_primary, false);
            ex.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
            ex.setText(example);
            ex.setTextIsSelectable(large);
            exRow.addView(ex, LayoutFactory.weightParams(1.0F));
            final String exSpeakLabel = getLocalizedString(new Object[0], R.string.ap_content_speak);
            exRow.addView(ListItemFactory.speakButton(ctx, speaker, target, example, exSpeakLabel));
            card.addView(exRow);

            // The translation is read only inside the example branch, so a record with a
            // translation but no example shows neither.
            final String translation = JsonUtils.optString("example_translation", w);
            if (!translation.isEmpty()) {
                final TextView t = ViewFactory2.createText(ctx, large ? 15.0F : 14.0F, R.color.tg_text_secondary, false);
                t.setText(translation);
                t.setPadding(0, dp(2.0F), 0, 0);
                card.addView(t);
            }
        }
    }

    /**
     * Resets the loaded state, shows the loading body, then requests today's word and the word
     * list for the selected language.
     */
    public final void reload() {
        // Only the list is reset to null; todayWord stays, and loaded=false alone hides it behind
        // the loading panel.
        loaded = false;
        words = null;
        // Rebuilding before fetching puts the loading panels on screen while both requests are
        // out.
        rebuild();
        // The language is captured now and handed to both callbacks, so each callback knows which
        // language its request was built for.
        final String lang = language;
        // For the language "fr" this gives "lang=fr" followed directly by queryParams, with no
        // separator added here.
        final String query = MathUtils3.builderOf("lang=", lang, "").append(queryParams).toString();
        JsonUtils.fetchJsonAsync(getContext(), "word/today?".concat(query), new WordFetchCallback(this, lang));
        JsonUtils.fetch(getContext(), "words?".concat(query), false, new WordFetchCallback(this, lang));
    }

    /**
     * Rebuilds the body inside the scroll view: language picker, today's word card, then the rest
     * of the word list.
     */
    public final void rebuild() {
        final Context ctx = getContext();
        // Preserve scroll across rebuilds.
        final ScrollView scroll = scrollView;
        final int scrollY = scroll != null ? scroll.getScrollY() : 0;
        // The speaker's button lists are cleared because every speak button is dropped with the
        // old views and made again below.
        speaker.buttons.clear();
        speaker.buttonTexts.clear();
        container.removeAllViews();
        final ContainerView body = ListItemFactory.scrollContent(this.container);
        // The field is reset to the new body's parent so it always points at the current scroll
        // container.
        scrollView = (ScrollView) body.getParent();
        // Restore the previous scroll offset once the new content is in place.
        scrollView.post(new ScrollRunnable(scrollView, scrollY, (byte) 5));

        // A state of 1 counts only for a part that has answered: today's state once loaded is
        // true, the list state once words is non-null.
        if ((loaded && todayState == 1) || (words != null && wordsState == 1)) {
            body.addView(ListItemFactory.noticeBanner(ctx));
        }

        // Language picker: one checkable row per language.
        body.addView(ViewFactory2.createHeader(ctx, getLocalizedString(new Object[0], R.string.ap_wotd_pick_lang)));
        final ViewGroup langCard = LayoutFactory.chipGroup(body);
        // Only the first locale of the configuration's locale list is compared.
        final String systemLang = ctx.getResources().getConfiguration().getLocales().get(0).getLanguage();
        final String[] codes = JsonUtils.languages;
        // Exactly 12 codes are read, so JsonUtils.languages must hold at least that many entries.
        for (int i = 0; i < 12; i++) {
            final String code = codes[i];
            // E.g. with system language "de" and "es" selected the de row is skipped; once "de" is
            // selected it appears again, checked.
            if (code.equals(systemLang) && !code.equals(language)) {
                continue; // hide the system language while another is selected
            }
            // Each row gets a ClickActionDispatcher carrying its own code, and the row whose code
            // equals language is drawn checked.
            langCard.addView(
                    ParcelWriter.chip(
                            ctx,
                            JsonUtils.languageName(ctx, code),
                            code.equals(language),
                            new ClickActionDispatcher(
                                    this,
                                    code,
                                    (byte) 15)),
                    LayoutFactory.rowParams(ctx));
        }

        // TODAY'S WORD — a highlighted card so it stands apart from the rest of the list.
        if (loaded && todayState == FETCH_ERROR && words != null && words.length() == 0) {
            // Today's word failed and the list came back empty: one error panel for both.
            body.addView(ListItemFactory.errorPanel(ctx, new DelayedMove(this, (byte) 23)));
            // Returning here leaves out the today header and the whole more-words section.
            return;
        }
        body.addView(ViewFactory2.createHeader(ctx, getLocalizedString(new Object[0], R.string.ap_wotd_today)));
        if (!loaded) {
            body.addView(ListItemFactory.loadingPanel(ctx));
        } else if (todayWord == null || JsonUtils.optString("word", todayWord).isEmpty()) {
            // A missing record or one with an empty word gets a message card: failure texts when
            // todayState is FETCH_ERROR, the none and empty texts otherwise, with the same
            // DelayedMove action as the other panels.
            final ViewGroup empty = ViewFactory2.createCard(ctx);
            final int titleRes = todayState == FETCH_ERROR ? R.string.ap_content_failed : R.string.ap_wotd_none;
            final String title = getLocalizedString(new Object[0], titleRes);
            final int subtitleRes = todayState == FETCH_ERROR ? R.string.ap_content_failed_hint : R.string.ap_content_empty_hint;
            empty.addView(ListItemFactory.messagePanel(ctx, title, getLocalizedString(new Object[0], subtitleRes), new DelayedMove(this, (byte) 23)));
            body.addView(empty);
        } else {
            final LinearLayout todayCard = ViewFactory2.createCard(ctx);
            todayCard.setPadding(dp(20.0F), dp(18.0F), dp(20.0F), dp(16.0F));
            todayCard.setBackground(ThemeUtils.roundedBackground(dp(20.0F), -7570433, ctx));
            todayCard.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
            // Today's word uses the large layout: bigger text, with the word and example
            // selectable.
            addWordView(todayCard, todayWord, true);
            body.addView(todayCard);
        }

        // More words; the entry saved as open is shown expanded.
        body.addView(ViewFactory2.createHeader(ctx, getLocalizedString(new Object[0], R.string.ap_wotd_more)));
        // Null words means the list request has not answered since the last reload.
        if (words == null) {
            body.addView(ListItemFactory.loadingPanel(ctx));
        } else if (words.length() == 0) {
            // An empty list shows an error panel only when wordsState is FETCH_ERROR, otherwise
            // the empty panel.
            body.addView(wordsState == FETCH_ERROR ? ListItemFactory.errorPanel(ctx, new DelayedMove(this, (byte) 23)) : ListItemFactory.emptyPanel(ctx, new DelayedMove(this, (byte) 23)));
        } else {
            final LinearLayout msgBox = ViewFactory2.createCard(ctx);
            msgBox.setPadding(dp(16.0F), dp(4.0F), dp(16.0F), dp(4.0F));
            // The saved open key is read once per rebuild and matched against each row's key.
            final String openWord = prefs.getString("open", "");
            for (int i = 0; i < words.length(); i++) {
                // Entries that are not objects or have an empty word are skipped before any
                // divider is added, and dividers go only before a row when the card already has
                // children, so no row gets a stray divider.
                final JSONObject w = words.optJSONObject(i);
                if (w == null) continue;
                final String word = JsonUtils.optString("word", w);
                if (word.isEmpty()) continue;
                // Thin divider between rows within the card.
                if (msgBox.getChildCount() > 0) {
                    final View div = new View(ctx);
                    div.setBackgroundColor(ThemeUtils.isDarkTheme(div.getContext()) ? 0x1FFFFFFF : 0x141A2A5A);
                    msgBox.addView(div, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1.0F)));
                }
                final String wordKey = JsonUtils.optString("", w);
                final boolean open = wordKey.equals(openWord);
                final LinearLayout item = ParcelWriter.createColumn(ctx);
                item.setMinimumHeight(dp(56.0F));
                item.setPadding(0, dp(10.0F), 0, dp(10.0F));
                item.setGravity(Gravity.CENTER_VERTICAL);
                if (open) {
                    // An open row renders the full record with the small sizes; a closed row shows
                    // the word, its roman form and a one-line meaning cut with an ellipsis.
                    addWordView(item, w, false);
                } else {
                    final ViewGroup leftCol = ParcelWriter.createRow(ctx);
                    final TextView title = ViewFactory2.createText(ctx, 18.0F, R.color.tg_text_primary, true);
                    title.setText(JsonUtils.optString("word", w));
                    leftCol.addView(title);
                    final String roman = JsonUtils.optString("roman", w);
                    if (!roman.isEmpty()) {
                        final TextView romanTv = ViewFactory2.createText(ctx, 14.0F, R.color.tg_text_secondary, false);
                        romanTv.setText(roman);
                        romanTv.setPadding(dp(8.0F), 0, 0, 0);
                        leftCol.addView(romanTv);
                    }
                    item.addView(leftCol);
                    final TextView preview = ViewFactory2.createText(ctx, 14.0F, R.color.tg_text_secondary, false);
                    preview.setText(JsonUtils.optString("meaning", w));
                    preview.setMaxLines(1);
                    preview.setEllipsize(TextUtils.TruncateAt.END);
                    item.addView(preview);
                }
                // The listener receives this row's key and whether the row is open right now.
                item.setOnClickListener(
                        new ClickActionListener(
                                (byte) 5,
                                this,
                                wordKey,
                                open));
                msgBox.addView(item);
            }
            body.addView(msgBox);
            // The note hint appears only in the non-empty branch, below the list card.
            body.addView(ViewFactory2.createHint(ctx, getLocalizedString(new Object[0], R.string.ap_wotd_note)));
        }
    }

    /**
     * Takes args before resId, the reverse of Context.getString's order; every call here passes an
     * empty array.
     */
    public final String getLocalizedString(Object[] args, int resId) {
        return getContext().getString(resId, args);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set after the superclass handling; this class never sets it back to false.
        detached = true;
    }
}
