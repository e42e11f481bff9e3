/*
 * Keeps flashcard decks, each holding cards, as one JSON string in the "tool_flashcards"
 * preferences and builds one of three pages into a scrolling column. load fills items once at
 * construction, and changes made here call save, which rewrites the whole string. mode picks the
 * page: refresh rebuilds it keeping the study position and card face, while selectItem also resets
 * both. Study order comes from MultiModeComparator over card ids, and the face shown is held in
 * flashState, which dispatch flips.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Flashcards: decks (FlashcardDeck) of cards (ItemInfo: front, back, order) kept as JSON in the tool's
 * preferences. Mode 0 lists the decks (a new one from the draft field, ActionClickListener2 kind
 * 16; a long press renames, DialogChoiceListener kind 5); mode 1 shows the selected deck's cards
 * (add, long press to delete: DialogChoiceListener kind 4); mode 2 studies the deck card by card in
 * deck order (MultiModeComparator), a tap on the card turning it over (DispatchClickListener ->
 * dispatch, ViewTask kind 9).
 */
public final class ListController extends BaseToolPanel {

    /**
     * Holds "decks" and "draftDeck", so a half-typed new-deck name survives leaving the tool.
     */
    public final SharedPreferences prefs;
    public final ArrayList<FlashcardDeck> items = new ArrayList<>();
    /**
     * The new-deck field's text, kept in step with preferences on every edit.
     */
    public String draft;
    /**
     * -1 means no deck is chosen; refresh then falls back to the deck list.
     */
    public long selectedId = -1;
    public int mode;
    /**
     * Position in the sorted study order; showStudy clamps it into range.
     */
    public int studyIndex;
    public final FlashState flashState = new FlashState();
    public final LinearLayout content;

    public ListController(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_flashcards", 0);
        draft = prefs.getString("draftDeck", "");
        // Preferences and decks are read before any page is built, since showLists reads draft and
        // items.
        load();
        ScrollView scroll = new ScrollView(activity);
        content = ParcelWriter.createColumn(activity);
        content.setPadding(dp(16f), dp(12f), dp(16f), dp(16f));
        scroll.addView(content);
        addView(scroll);
        // content must exist before this call, as every page is built into it.
        showLists();
    }

    /** The card of deck whose id is id, or null. */
    public static ItemInfo findItem(FlashcardDeck deck, Long id) {
        // Walks the deck's cards in list order; the first match wins, and an empty deck gives
        // null.
        for (ItemInfo card : deck.items) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }

    /** One past the highest deck or card id. */
    public long nextId() {
        // Decks and cards share one id sequence, so a new card never takes a deck's id: decks 1
        // and 4 holding card 7 give 8, and no decks gives 1.
        long max = 0;
        for (FlashcardDeck deck : items) {
            max = Math.max(max, deck.id);
            for (ItemInfo card : deck.items) {
                max = Math.max(max, card.id);
            }
        }
        return max + 1;
    }

    /**
     * Linear search by selectedId; null when it is -1 or no deck has that id.
     */
    private FlashcardDeck selectedDeck() {
        for (FlashcardDeck deck : items) {
            if (deck.id == selectedId) {
                return deck;
            }
        }
        return null;
    }

    private void load() {
        // Cleared first so a reload never duplicates decks.
        items.clear();
        try {
            // A missing key parses as an empty array, leaving no decks.
            JSONArray decks = new JSONArray(prefs.getString("decks", "[]"));
            for (int i = 0; i < decks.length(); i++) {
                JSONObject d = decks.getJSONObject(i);
                FlashcardDeck deck = new FlashcardDeck();
                deck.id = d.getLong("id");
                deck.title = d.optString("title", "");
                JSONArray cards = d.optJSONArray("cards");
                for (int j = 0; cards != null && j < cards.length(); j++) {
                    JSONObject c = cards.getJSONObject(j);
                    ItemInfo card = new ItemInfo();
                    card.id = c.getLong("id");
                    card.frontName = c.optString("front", "");
                    card.backName = c.optString("back", "");
                    // A card saved without order takes its position, so the third card gets 2.
                    card.order = c.optInt("order", j);
                    deck.items.add(card);
                }
                items.add(deck);
            }
        } catch (Exception e) {
            // Any malformed deck or card drops everything loaded, not just the bad entry.
            items.clear();
        }
    }

    public void save() {
        JSONArray decks = new JSONArray();
        try {
            for (FlashcardDeck deck : items) {
                // The title written is deck.name(), not the raw title field.
                JSONObject d = new JSONObject().put("id", deck.id).put("title", deck.name());
                JSONArray cards = new JSONArray();
                for (ItemInfo card : deck.items) {
                    cards.put(new JSONObject().put("id", card.id).put("front", card.frontName)
                            .put("back", card.backName).put("order", card.order));
                }
                decks.put(d.put("cards", cards));
            }
        } catch (Exception ignored) {
        }
        // Written even after a JSON error, holding the decks built up to that point; apply stores
        // it without waiting for the disk.
        prefs.edit().putString("decks", decks.toString()).apply();
    }

    /** The deck list changed: saved and shown again. */
    public void onItemsChanged() {
        save();
        showLists();
    }

    /** Shows mode: 0 the decks, 1 the selected deck's cards, 2 studying it. */
    public void selectItem(int mode) {
        this.mode = mode;
        // Opening a page starts it at its first card with the front showing.
        studyIndex = 0;
        flashState.backFlash = false;
        refresh(mode);
    }

    /** Builds mode's page again. */
    public void refresh(int mode) {
        // Unlike selectItem, keeps studyIndex and the face, so step and adding a card keep their
        // place.
        this.mode = mode;
        FlashcardDeck deck = selectedDeck();
        // A missing deck sends any mode to the list, where showLists sets mode back to 0.
        if (mode == 0 || deck == null) {
            showLists();
        } else if (mode == 1) {
            showDeck(deck);
        } else {
            showStudy(deck);
        }
    }

    public void showLists() {
        mode = 0;
        Context context = getContext();
        // Each page rebuilds content from scratch, so no views from the previous page stay.
        content.removeAllViews();
        LinearLayout addRow = ParcelWriter.createRow(context);
        EditText input = ParcelWriter.createEditText(context, context.getString(R.string.tb_flash_new_deck),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setText(draft);
        // Each edit updates draft and preferences together, so the name survives a rebuild or a
        // restart.
        ParcelWriter.addTextWatcher(input, (StringCallback) value -> {
            draft = value;
            prefs.edit().putString("draftDeck", value).apply();
        });
        addRow.addView(input, ParcelWriter.weightParams());
        addRow.addView(ParcelWriter.createButton(context, context.getString(R.string.tb_flash_add),
                new ActionClickListener2(this, input, (byte) 16)));
        content.addView(addRow);
        // With no decks, only the add row and the empty-state hint are shown.
        if (items.isEmpty()) {
            content.addView(ParcelWriter.emptyState(context, context.getString(R.string.ap_flash_no_cards),
                    context.getString(R.string.tb_flash_hint)));
            return;
        }
        for (FlashcardDeck deck : items) {
            TextView row = ParcelWriter.createButton(context,
                    deck.name() + "  (" + deck.items.size() + ")", v -> {
                        // selectedId is set before selectItem, since refresh looks the deck up by
                        // it.
                        selectedId = deck.id;
                        selectItem(1);
                    });
            // Opens a rename dialog prefilled with the name; returning true consumes the long
            // press so the tap does not also open the deck.
            row.setOnLongClickListener(v -> {
                DialogBuilder builder = new DialogBuilder(context);
                builder.setTitle(R.string.tb_flash_rename);
                TextInputLayout field = DialogFactory.addTextInput(builder, R.string.tb_flash_new_deck);
                if (field.getEditText() != null) {
                    field.getEditText().setText(deck.name());
                }
                builder.setPositiveButton(android.R.string.ok, new DialogChoiceListener(this, field, deck, (byte) 5));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                return true;
            });
            content.addView(row, ParcelWriter.listItemParams(context));
        }
    }

    private void showDeck(FlashcardDeck deck) {
        Context context = getContext();
        content.removeAllViews();
        LinearLayout bar = ParcelWriter.createRow(context);
        bar.addView(ParcelWriter.createButton(context, "‹", v -> selectItem(0)));
        TextView title = new TextView(context);
        title.setText(deck.name());
        title.setTextSize(18f);
        bar.addView(title, ParcelWriter.weightParams());
        // Study is offered only when the deck has cards.
        if (!deck.items.isEmpty()) {
            bar.addView(ParcelWriter.createButton(context, context.getString(R.string.tb_flash_study), v -> selectItem(2)));
        }
        content.addView(bar);
        EditText front = ParcelWriter.addEditText(content, context.getString(R.string.ap_flash_front), "", InputType.TYPE_CLASS_TEXT);
        EditText back = ParcelWriter.addEditText(content, context.getString(R.string.ap_flash_back), "", InputType.TYPE_CLASS_TEXT);
        content.addView(ParcelWriter.createButton(context, context.getString(R.string.tb_flash_add), v -> {
            String f = front.getText().toString().trim();
            String b = back.getText().toString().trim();
            // Both sides must be non-blank after trimming, otherwise the tap does nothing.
            if (f.isEmpty() || b.isEmpty()) {
                return;
            }
            ItemInfo card = new ItemInfo();
            card.id = nextId();
            card.frontName = f;
            card.backName = b;
            // order is the count before adding, so a new card goes after the last: with 3 cards it
            // gets 3.
            card.order = deck.items.size();
            deck.items.add(card);
            save();
            // refresh rather than selectItem, so mode stays 1 and the page comes back with empty
            // fields and the new row.
            refresh(1);
        }));
        for (ItemInfo card : deck.items) {
            TextView row = new TextView(context);
            row.setText(card.frontName + "  —  " + card.backName);
            row.setPadding(0, dp(10f), 0, dp(10f));
            // Offers a single delete option, handled by DialogChoiceListener with this deck and
            // card.
            row.setOnLongClickListener(v -> {
                ParcelWriter.showOptions(context, card.frontName,
                        new CharSequence[]{context.getString(R.string.tb_flash_delete)},
                        new DialogChoiceListener(this, deck, card, (byte) 4));
                return true;
            });
            content.addView(row);
        }
    }

    private void showStudy(FlashcardDeck deck) {
        Context context = getContext();
        content.removeAllViews();
        ArrayList<Long> ids = new ArrayList<>();
        for (ItemInfo card : deck.items) {
            ids.add(card.id);
        }
        // Sorts ids, not cards; MultiModeComparator is given the deck to compare them by.
        Collections.sort(ids, new MultiModeComparator(this, deck));
        // A deck emptied since study began goes back to the card page.
        if (ids.isEmpty()) {
            selectItem(1);
            return;
        }
        // Clamps the index so Prev and Next stop at the ends: with 5 cards, 7 becomes 4 and -1
        // becomes 0.
        studyIndex = Math.max(0, Math.min(studyIndex, ids.size() - 1));
        ItemInfo card = findItem(deck, ids.get(studyIndex));
        LinearLayout bar = ParcelWriter.createRow(context);
        bar.addView(ParcelWriter.createButton(context, "‹", v -> selectItem(1)));
        TextView count = new TextView(context);
        count.setText((studyIndex + 1) + " / " + ids.size());
        bar.addView(count, ParcelWriter.weightParams());
        content.addView(bar);
        FrameLayout cardFrame = new FrameLayout(context);
        cardFrame.setBackground(ParcelWriter.roundedBackground(dp(16f), context.getColor(R.color.tg_sheet_cell)));
        LinearLayout cardColumn = ParcelWriter.createColumn(context);
        cardColumn.setGravity(Gravity.CENTER);
        cardColumn.setPadding(dp(20f), dp(40f), dp(20f), dp(40f));
        TextView side = new TextView(context);
        TextView text = new TextView(context);
        text.setTextSize(24f);
        text.setGravity(Gravity.CENTER);
        TextView status = new TextView(context);
        status.setText(R.string.tb_flash_tap);
        cardColumn.addView(side);
        cardColumn.addView(text);
        cardColumn.addView(status);
        cardFrame.addView(cardColumn);
        ViewTask show = new ViewTask(flashState, text, card, side, status);
        // Run once now to fill in the face flashState asks for; the same task runs again on each
        // flip.
        show.run();
        cardFrame.setOnClickListener(new DispatchClickListener(this, cardFrame, show, cardColumn, (byte) 0));
        content.addView(cardFrame, ParcelWriter.matchWidthParams());
        LinearLayout nav = ParcelWriter.createRow(context);
        nav.addView(ParcelWriter.createButton(context, context.getString(R.string.tb_flash_prev), v -> step(-1)));
        nav.addView(ParcelWriter.createButton(context, context.getString(R.string.tb_flash_next), v -> step(1)));
        content.addView(nav);
    }

    private void step(int delta) {
        studyIndex += delta;
        // Each move shows the new card's front, and refresh keeps the changed index.
        flashState.backFlash = false;
        refresh(2);
    }

    /** A tap on the studied card: it turns over (the frame flips) and shows its other side. */
    public void dispatch(FrameLayout cardFrame, ViewTask show, LinearLayout cardColumn) {
        flashState.backFlash = !flashState.backFlash;
        // The frame turns over with an animation while the column is set to the same angle at
        // once, so the two turns cancel and the text on the back is not mirrored.
        cardFrame.animate().rotationY(flashState.backFlash ? 180f : 0f).setDuration(250L).start();
        cardColumn.setRotationY(flashState.backFlash ? 180f : 0f);
        // Updates the shown text for the new face.
        show.run();
    }

    @Override
    public void onPicked(int requestCode, List list) {
    }
}
