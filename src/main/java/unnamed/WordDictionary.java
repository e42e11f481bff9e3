package unnamed;

import android.content.Context;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** The word games' English word list (anagrams, five letters), read once from the raw word files, upper case. */
public final class WordDictionary {

    private static WordDictionary instance;

    /** Every word once, in file order. */
    public final List<String> words = new ArrayList<>();
    /** The same words, for lookups. */
    public final HashSet<String> wordSet = new HashSet<>();

    public static synchronized WordDictionary load(Context context) {
        if (instance == null) {
            WordDictionary dictionary = new WordDictionary();
            Context app = context.getApplicationContext();
            // words2_spell: "@level" headers, then lines of space separated words.
            for (String line : TaggedPayload.readLines(app, R.raw.words2_spell)) {
                if (line.startsWith("@")) continue;
                for (String word : line.split("\\s+")) dictionary.add(word);
            }
            for (String word : TaggedPayload.readLines(app, R.raw.words2_eight)) dictionary.add(word);
            for (String word : TaggedPayload.readLines(app, R.raw.words2_nine)) dictionary.add(word);
            // words2_clues: a word line, then its clue line.
            ArrayList<String> clues = TaggedPayload.readLines(app, R.raw.words2_clues);
            for (int i = 0; i < clues.size(); i += 2) dictionary.add(clues.get(i));
            instance = dictionary;
        }
        return instance;
    }

    private void add(String word) {
        String upper = word.trim().toUpperCase(Locale.ROOT);
        // Only plain A-Z words count.
        if (!upper.isEmpty() && upper.matches("[A-Z]+") && wordSet.add(upper)) {
            words.add(upper);
        }
    }
}
