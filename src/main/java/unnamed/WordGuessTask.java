package unnamed;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * WordGuessView's steps, by kind: 0 reads the themed word list on a worker thread and hands it to
 * the view (DeferredTask 1); 1 ends a lost round once the basket has fallen. Both carry the
 * view's gameToken and do nothing once a new game has started.
 */
public final class WordGuessTask implements Runnable {
    public final WordGuessView view;
    public final int token;
    public final byte kind;

    public WordGuessTask(WordGuessView view, int token, byte kind) {
        this.view = view;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            view.post(new DeferredTask(view, token, new WordList(readGroups(view.getContext())), (byte) 1));
            return;
        }
        if (token == view.gameToken && view.failed) {
            view.loseGame(view.getLocalizedString(new Object[0], R.string.game_over), view.roundsSolved,
                    view.getLocalizedString(new Object[]{view.currentWord}, R.string.g_hangman_was));
        }
    }

    /** The themed word list, one WordGroup per category (the word search's GeneratorTask reads it too). */
    public static ArrayList<WordGroup> readGroups(android.content.Context context) {
            // words_themes: "category|word" lines; categories are WordList.KEYS.
            ArrayList<WordGroup> groups = new ArrayList<>();
            WordGroup[] byKey = new WordGroup[WordList.KEYS.length];
            for (String line : TaggedPayload.readLines(context, R.raw.words_themes)) {
                int bar = line.indexOf('|');
                if (bar <= 0) continue;
                String key = line.substring(0, bar).trim();
                String word = line.substring(bar + 1).trim().toUpperCase(Locale.ROOT);
                if (!word.matches("[A-Z]+")) continue;
                for (int k = 0; k < WordList.KEYS.length; k++) {
                    if (!WordList.KEYS[k].equals(key)) continue;
                    if (byKey[k] == null) {
                        byKey[k] = new WordGroup(WordList.IDS[k]);
                        groups.add(byKey[k]);
                    }
                    byKey[k].words.add(word);
                    break;
                }
            }
            return groups;
    }
}
