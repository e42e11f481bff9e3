package unnamed;

import java.util.ArrayList;

/** A word-wheel puzzle: the nine letters (centre first) and the words they spell. */
public final class PuzzleData {
    public final char[] letters;
    public final ArrayList<String> words;
    public final byte kind;

    public PuzzleData(char[] letters, ArrayList<String> words, byte kind) {
        this.letters = letters;
        this.words = words;
        this.kind = kind;
    }
}
