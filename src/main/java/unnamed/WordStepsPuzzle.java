package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * One WordStepsView round, made by BridgeHelper (kind 7): change word into targetWord one letter
 * at a time, every step a word of the list; par is the fewest steps.
 */
public final class WordStepsPuzzle {
    /** The starting word. */
    public final String word;
    public final String targetWord;
    public final int par;
    /** The accepted words of this length. */
    public final HashSet<String> words;
    /** Each word's distance in steps to targetWord (WordStepsView.bfsDistances). */
    public final HashMap distances;
    /** Keys with one letter replaced by '_' (e.g. C_T), each to the words that fit it. */
    public final HashMap<String, List<String>> patterns;

    public WordStepsPuzzle(String word, String targetWord, int par, HashSet<String> words, HashMap distances, HashMap<String, List<String>> patterns) {
        this.word = word;
        this.targetWord = targetWord;
        this.par = par;
        this.words = words;
        this.distances = distances;
        this.patterns = patterns;
    }
}
