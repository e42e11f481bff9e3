/*
 * Runs one of four deferred game updates, chosen by taskType and applied to target with payload.
 * Types 1 and 2 and the default branch install a loaded result only when requestId still equals
 * the view's current token, id or generation. Results from an older game are therefore dropped,
 * and accepted ones trigger a redraw. Type 3 builds a word-wheel puzzle from the dictionary and
 * banked word lists, then posts a new type 4 task carrying the result back to the same view, where
 * the default branch applies it.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class DeferredTask implements Runnable {
    public final byte taskType;
    public final Object target;
    public final Object payload;
    public final int requestId;

    public DeferredTask(Object owner, Object result, int generationId, byte type) {
        this.taskType = type;
        this.target = owner;
        this.payload = result;
        this.requestId = generationId;
    }

    /**
     * Fills the same fields as the other constructor, with the id given before the result.
     */
    public DeferredTask(BaseGameView wordGuessView, int id, Object result, byte type) {
        this.taskType = type;
        this.target = wordGuessView;
        this.requestId = id;
        this.payload = result;
    }

    @Override
    public final void run() {
        int type = this.taskType;
        Object data = this.payload;
        int generationId = this.requestId;
        Object host = this.target;
        switch (type) {
            case 1:
                WordGuessView wordGuessView = (WordGuessView) host;
                WordList wordList = (WordList) data;
                if (generationId == wordGuessView.gameToken) {
                    wordGuessView.wordList = wordList;
                    wordGuessView.pickNextWord();
                    wordGuessView.invalidate();
                    return;
                }
                return;
            case 2:
                WordStepsView wordStepsView = (WordStepsView) host;
                WordStepsPuzzle puzzle = (WordStepsPuzzle) data;
                // A null puzzle is ignored, just as a stale gameId is.
                if (generationId == wordStepsView.gameId && puzzle != null) {
                    String word = puzzle.word;
                    wordStepsView.puzzle = puzzle;
                    // The puzzle's starting word becomes the first entry in guesses and also fills
                    // typedLetters.
                    wordStepsView.guesses.add(word);
                    wordStepsView.typedLetters = word.toCharArray();
                    wordStepsView.lastEditTime = SystemClock.uptimeMillis();
                    wordStepsView.invalidate();
                    return;
                }
                return;
            case 3:
                WordWheelView wordWheelView = (WordWheelView) host;
                Random random = (Random) data;
                WordDictionary dictionary = WordDictionary.load(wordWheelView.getContext());
                TaggedPayload bankedWords = TaggedPayload.getInstance(wordWheelView.getContext());
                List list = (List) bankedWords.secondary;
                Object found = null;
                // With no base words the search is skipped and found stays null, which the type 4
                // task then ignores.
                if (!list.isEmpty()) {
                    HashSet candidates = new HashSet();
                    Iterator it = ((HashSet) dictionary.wordSet).iterator();
                    while (it.hasNext()) {
                        String word = (String) it.next();
                        // Only dictionary words of four or more letters are candidates. They are
                        // uppercased with Locale.ROOT so they match the A to Z counting below,
                        // while banked words are added unchanged.
                        if (word.length() >= 4) {
                            candidates.add(word.toUpperCase(Locale.ROOT));
                        }
                    }
                    Iterator bankedIt = ((HashSet) bankedWords.extra).iterator();
                    while (bankedIt.hasNext()) {
                        candidates.add((String) bankedIt.next());
                    }
                    ArrayList sortedWords = new ArrayList(candidates);
                    // Sorting fixes the scan order regardless of HashSet iteration order.
                    Collections.sort(sortedWords);
                    ArrayList bases = new ArrayList(list);
                    // Bases are shuffled with the given Random, and at most 60 of them are tried.
                    Collections.shuffle(bases, random);
                    int bestCount = -1;
                    search:
                    for (int baseIndex = 0; baseIndex < Math.min(60, bases.size()); baseIndex++) {
                        String base = (String) bases.get(baseIndex);
                        int[] baseCounts = new int[26];
                        // baseCounts holds how often each letter A to Z occurs in the base; other
                        // characters are not counted.
                        for (int pos = 0; pos < base.length(); pos++) {
                            char letter = base.charAt(pos);
                            if (letter >= 'A' && letter <= 'Z') {
                                baseCounts[letter - 'A'] = baseCounts[letter - 'A'] + 1;
                            }
                        }
                        ArrayList spellable = new ArrayList();
                        Iterator wordIt = sortedWords.iterator();
                        while (wordIt.hasNext()) {
                            String word = (String) wordIt.next();
                            int[] wordCounts = new int[26];
                            int pos = 0;
                            while (true) {
                                // A word is spellable when every letter is A to Z and no letter
                                // occurs more often than in the base. For base STREAMING, GAME
                                // passes but TREES stops at its second E.
                                if (pos >= word.length()) {
                                    spellable.add(word);
                                    break;
                                }
                                int letterIndex = word.charAt(pos) - 'A';
                                if (letterIndex >= 0 && letterIndex < 26) {
                                    wordCounts[letterIndex] = wordCounts[letterIndex] + 1;
                                    if (wordCounts[letterIndex] > baseCounts[letterIndex]) {
                                        break;
                                    }
                                    pos++;
                                } else {
                                    break;
                                }
                            }
                        }
                        ArrayList centers = new ArrayList();
                        // The center choices are the distinct letters among the base's first nine
                        // characters, so every base must have at least nine characters.
                        for (int pos = 0; pos < 9; pos++) {
                            if (!centers.contains(Character.valueOf(base.charAt(pos)))) {
                                centers.add(Character.valueOf(base.charAt(pos)));
                            }
                        }
                        Collections.shuffle(centers, random);
                        Iterator centerIt = centers.iterator();
                        while (true) {
                            if (!centerIt.hasNext()) {
                                break;
                            }
                            char center = ((Character) centerIt.next()).charValue();
                            ArrayList matches = new ArrayList();
                            Iterator spellableIt = spellable.iterator();
                            while (spellableIt.hasNext()) {
                                String candidate = (String) spellableIt.next();
                                if (candidate.indexOf(center) >= 0 && !matches.contains(candidate)) {
                                    matches.add(candidate);
                                }
                            }
                            // A center letter with 18..90 words is good enough to stop searching
                            if (matches.size() >= 18 && matches.size() <= 90) {
                                found = WordWheelView.buildLetters(base, center, matches, random);
                                break search;
                            } else if (matches.size() > bestCount && matches.size() <= 180) {
                                bestCount = matches.size();
                                found = WordWheelView.buildLetters(base, center, matches, random);
                            }
                        }
                    }
                }
                // found is posted even when null, with the same generationId, so the view applies
                // it only if no newer game has started.
                wordWheelView.post(new DeferredTask(wordWheelView, generationId, found, (byte) 4));
                return;
            default:
                WordWheelView wheelView = (WordWheelView) host;
                PuzzleData puzzleData = (PuzzleData) data;
                // Any taskType other than 1, 2 or 3 lands here, so its target must be a
                // WordWheelView and its payload a PuzzleData.
                if (generationId == wheelView.generation && puzzleData != null) {
                    wheelView.letters = puzzleData.letters;
                    wheelView.validWords = (ArrayList) puzzleData.words;
                    wheelView.gameActive = true;
                    wheelView.shuffleStartMillis = SystemClock.uptimeMillis();
                    wheelView.invalidate();
                    return;
                }
                return;
        }
    }
}
