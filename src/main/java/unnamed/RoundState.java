package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * One hangman word being guessed: its letters (code points; 0 while unknown in an online round),
 * each letter's key, which are revealed, the guessed keys, wrong guesses, whose turn it is and
 * the outcome (status 0 playing, 1 won by winner, 2 lost, 3 lost in a duel).
 */
public final class RoundState {
    public final WordLanguage language;
    public final int[] letters;
    public final String[] answers;
    public final boolean[] revealed;
    public final Set<String> guessed = new HashSet<>();
    /** In a duel the turn passes after every guess. */
    public final boolean alternating;
    public int status;
    public int turn;
    public int winner = -1;
    public int wrongCount;
    /** Letters the last guess revealed. */
    public int hitCount;

    /** A known word; characters that are not letters (spaces, hyphens) show from the start. */
    public RoundState(WordLanguage language, String word, boolean alternating, int turn) {
        this.language = language;
        this.alternating = alternating;
        this.turn = turn;
        this.letters = word.codePoints().toArray();
        this.answers = new String[letters.length];
        this.revealed = new boolean[letters.length];
        for (int i = 0; i < letters.length; i++) {
            answers[i] = language.codeInfo(letters[i]);
            revealed[i] = answers[i] == null;
        }
    }

    /** An online word of a known length whose letters arrive as they are found. */
    public RoundState(WordLanguage language, int length, int turn) {
        this.language = language;
        this.alternating = true;
        this.turn = turn;
        this.letters = new int[length];
        this.answers = new String[length];
        this.revealed = new boolean[length];
    }

    public final boolean isFinished() {
        return status != 0;
    }
}
