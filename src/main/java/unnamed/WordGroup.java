package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One category of the word guess game's words (WordList.groups): its title string and its words, upper case. */
public final class WordGroup {
    /** The category's title string (one of WordList.IDS). */
    public final int category;
    public final List<String> words = new ArrayList<>();

    public WordGroup(int category) {
        this.category = category;
    }
}
