package unnamed;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * WordStepsView's steps, by kind: 7 makes a puzzle of `value` letters on a worker thread and
 * hands it to the view (DeferredTask 2); 6 reports a solved round (`value` is the score). Both
 * carry the view's gameId and do nothing once a new round has started.
 */
public final class BridgeHelper implements Runnable {
    /** The fewest and most steps a puzzle's start may be from its target. */
    public static final int MIN_PAR = 3;
    public static final int MAX_PAR = 6;

    public final WordStepsView view;
    public final int value;
    public final int gameId;
    public final Random random;
    public final WordStepsPuzzle puzzle;
    public final byte kind;

    public BridgeHelper(WordStepsView view, int length, Random random, int gameId, byte kind) {
        this.view = view;
        this.value = length;
        this.random = random;
        this.gameId = gameId;
        this.puzzle = null;
        this.kind = kind;
    }

    public BridgeHelper(WordStepsView view, int gameId, int score, WordStepsPuzzle puzzle, byte kind) {
        this.view = view;
        this.gameId = gameId;
        this.value = score;
        this.puzzle = puzzle;
        this.random = null;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            if (gameId == view.gameId) {
                view.endGame(value, view.getLocalizedString(new Object[0], R.string.game_won),
                        view.getLocalizedString(new Object[]{puzzle.par, view.movesUsed()}, R.string.g_wordsteps_par), FeedbackType.WIN);
            }
            return;
        }
        view.post(new DeferredTask(view, gameId, makePuzzle(), (byte) 2));
    }

    /** A puzzle from the word list, or null when no two of its words are a step apart. */
    public final WordStepsPuzzle makePuzzle() {
        int length = value;
        HashSet<String> words = new HashSet<>();
        for (String w : WordDictionary.load(view.getContext()).words) {
            if (w.length() == length) words.add(w);
        }
        HashMap<String, List<String>> patterns = new HashMap<>();
        for (String w : words) {
            for (int pos = 0; pos < length; pos++) {
                String key = w.substring(0, pos) + '_' + w.substring(pos + 1);
                List<String> bucket = patterns.get(key);
                if (bucket == null) patterns.put(key, bucket = new ArrayList<>());
                bucket.add(w);
            }
        }
        // Sorted so that a seeded game picks the same puzzle on every device.
        ArrayList<String> targets = new ArrayList<>(words);
        Collections.sort(targets);
        Collections.shuffle(targets, random);
        // A short list may hold no pair MIN_PAR steps apart: the farthest pair found is taken then.
        WordStepsPuzzle best = null;
        for (int t = 0; t < Math.min(40, targets.size()); t++) {
            String target = targets.get(t);
            HashMap distances = WordStepsView.bfsDistances(target, patterns, length, MAX_PAR);
            ArrayList<String> starts = new ArrayList<>();
            int farthest = 0;
            for (Object e : distances.entrySet()) {
                farthest = Math.max(farthest, (Integer) ((Map.Entry) e).getValue());
            }
            if (farthest == 0 || best != null && farthest <= best.par) continue;
            for (Object e : distances.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                if ((Integer) entry.getValue() >= Math.min(MIN_PAR, farthest)) starts.add((String) entry.getKey());
            }
            Collections.sort(starts);
            String start = starts.get(random.nextInt(starts.size()));
            best = new WordStepsPuzzle(start, target, (Integer) distances.get(start), words, distances, patterns);
            if (best.par >= MIN_PAR) break;
        }
        return best;
    }
}
