package unnamed;

import java.util.ArrayList;

/** A flashcard deck (ListController): its id, title and cards in their order. */
public final class FlashcardDeck {
    public long id;
    public String title;
    /** The title as typed when the deck was added (ActionClickListener2 kind 16). */
    public String text;
    public final ArrayList<ItemInfo> items = new ArrayList<>();

    /** The deck's name. */
    public String name() {
        return title != null ? title : (text != null ? text : "");
    }
}
