package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * One Runnable for several jobs, chosen by taskType, which fixes what target and payload are cast
 * to. For tasks 1, 2 and 4, requestId is a generation token. A result is applied only while it
 * still matches the view's current game, so results for an abandoned game are dropped.
 */
public final class DeferredTask implements Runnable {
    public final byte taskType;
    public final Object target;
    public final Object payload;
    public final int requestId;

    public DeferredTask(Object obj, Object obj2, int generationId, byte b) {
        this.taskType = b;
        this.target = obj;
        this.payload = obj2;
        this.requestId = generationId;
    }

    /**
     * Takes the id before the payload. It fills the same fields.
     */
    public DeferredTask(BaseGameView wordGuessView, int i, Object obj, byte b) {
        this.taskType = b;
        this.target = wordGuessView;
        this.requestId = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        Object obj = this.payload;
        int generationId = this.requestId;
        Object object = this.target;
        switch (i) {
            case 1:
                WordGuessView wordGuessView = (WordGuessView) object;
                WordList wordList = (WordList) obj;
                if (generationId == wordGuessView.gameToken) {
                    wordGuessView.wordList = wordList;
                    wordGuessView.pickNextWord();
                    wordGuessView.invalidate();
                    return;
                }
                return;
            case 2:
                WordStepsView wordStepsView = (WordStepsView) object;
                WordStepsPuzzle puzzle = (WordStepsPuzzle) obj;
                // A null puzzle or a stale id is ignored. The puzzle word becomes the first guess
                // and the typed letters.
                if (generationId == wordStepsView.gameId && puzzle != null) {
                    String str = puzzle.word;
                    wordStepsView.puzzle = puzzle;
                    wordStepsView.guesses.add(str);
                    wordStepsView.typedLetters = str.toCharArray();
                    wordStepsView.lastEditTime = SystemClock.uptimeMillis();
                    wordStepsView.invalidate();
                    return;
                }
                return;
            // Builds a word-wheel result and posts it back to the view as task 4. It is posted
            // even when null, and task 4 ignores null.
            case 3:
                WordWheelView wordWheelView = (WordWheelView) object;
                Random random = (Random) obj;
                WordDictionary wordList2 = WordDictionary.load(wordWheelView.getContext());
                TaggedPayload bankedWords = TaggedPayload.getInstance(wordWheelView.getContext());
                List list = (List) bankedWords.secondary;
                Object objWordWheelView = null;
                if (!list.isEmpty()) {
                    HashSet hashSet = new HashSet();
                    Iterator it = ((HashSet) wordList2.wordSet).iterator();
                    while (it.hasNext()) {
                        String str2 = (String) it.next();
                        // Words under 4 letters are dropped. Locale.ROOT keeps upper-casing the
                        // same on every device locale. Banked extras are added as they are, and
                        // any character outside A–Z later excludes a word.
                        if (str2.length() >= 4) {
                            hashSet.add(str2.toUpperCase(Locale.ROOT));
                        }
                    }
                    Iterator it2 = ((HashSet) bankedWords.extra).iterator();
                    while (it2.hasNext()) {
                        hashSet.add((String) it2.next());
                    }
                    ArrayList arrayList = new ArrayList(hashSet);
                    // HashSet order is not fixed. Sorting makes the shuffles below repeat for the
                    // same Random seed.
                    Collections.sort(arrayList);
                    ArrayList arrayList2 = new ArrayList(list);
                    Collections.shuffle(arrayList2, random);
                    int size = -1;
                    search:
                    for (int i2 = 0; i2 < Math.min(60, arrayList2.size()); i2++) {
                        String str3 = (String) arrayList2.get(i2);
                        int[] iArr = new int[26];
                        for (int i3 = 0; i3 < str3.length(); i3++) {
                            char cCharAt = str3.charAt(i3);
                            if (cCharAt >= 'A' && cCharAt <= 'Z') {
                                iArr[cCharAt - 'A'] = iArr[cCharAt - 'A'] + 1;
                            }
                        }
                        // Keeps words spelled from the base's letters with no letter used more
                        // often than the base has it. A base with one E rejects "TEEN".
                        ArrayList arrayList3 = new ArrayList();
                        Iterator it3 = arrayList.iterator();
                        while (it3.hasNext()) {
                            String str4 = (String) it3.next();
                            int[] iArr2 = new int[26];
                            int i4 = 0;
                            while (true) {
                                if (i4 >= str4.length()) {
                                    arrayList3.add(str4);
                                    break;
                                }
                                int cCharAt2 = str4.charAt(i4) - 'A';
                                if (cCharAt2 >= 0 && cCharAt2 < 26) {
                                    iArr2[cCharAt2] = iArr2[cCharAt2] + 1;
                                    if (iArr2[cCharAt2] > iArr[cCharAt2]) {
                                        break;
                                    }
                                    i4++;
                                } else {
                                    break;
                                }
                            }
                        }
                        ArrayList arrayList4 = new ArrayList();
                        // Reads the first 9 characters, so every base word must have at least 9 or
                        // charAt throws. Distinct letters become center candidates.
                        for (int i5 = 0; i5 < 9; i5++) {
                            if (!arrayList4.contains(Character.valueOf(str3.charAt(i5)))) {
                                arrayList4.add(Character.valueOf(str3.charAt(i5)));
                            }
                        }
                        Collections.shuffle(arrayList4, random);
                        Iterator it4 = arrayList4.iterator();
                        while (true) {
                            if (!it4.hasNext()) {
                                break;
                            }
                            char cCharValue = ((Character) it4.next()).charValue();
                            ArrayList arrayList5 = new ArrayList();
                            Iterator it5 = arrayList3.iterator();
                            while (it5.hasNext()) {
                                String str5 = (String) it5.next();
                                // A word qualifies only if it contains the center letter.
                                if (str5.indexOf(cCharValue) >= 0 && !arrayList5.contains(str5)) {
                                    arrayList5.add(str5);
                                }
                            }
                            // A center letter with 18..90 words is good enough to stop searching
                            if (arrayList5.size() >= 18 && arrayList5.size() <= 90) {
                                objWordWheelView = WordWheelView.buildLetters(str3, cCharValue, arrayList5, random);
                                break search;
                            } else if (arrayList5.size() > size && arrayList5.size() <= 180) {
                                size = arrayList5.size();
                                objWordWheelView = WordWheelView.buildLetters(str3, cCharValue, arrayList5, random);
                            }
                        }
                    }
                }
                wordWheelView.post(new DeferredTask(wordWheelView, generationId, objWordWheelView, (byte) 4));
                return;
            default:
                WordWheelView wordWheelView2 = (WordWheelView) object;
                PuzzleData lottieValueCallback = (PuzzleData) obj;
                // A stale generation or a null result is ignored.
                if (generationId == wordWheelView2.generation && lottieValueCallback != null) {
                    wordWheelView2.letters = lottieValueCallback.letters;
                    wordWheelView2.validWords = (ArrayList) lottieValueCallback.words;
                    wordWheelView2.gameActive = true;
                    wordWheelView2.shuffleStartMillis = SystemClock.uptimeMillis();
                    wordWheelView2.invalidate();
                    return;
                }
                return;
        }
    }
}
