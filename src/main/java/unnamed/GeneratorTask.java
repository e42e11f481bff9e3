package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Makes a word-search grid off the UI thread: up to wordCount different words of one theme that
 * fit the size x size grid, each placed in one of the first directions (3: right, down and
 * diagonal; 8: all eight), crossing only on equal letters; the other cells get random letters. The
 * words are listed alphabetically. The view takes the grid only if it asked for no newer one.
 */
public final class GeneratorTask implements Runnable {
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}};
    public final WordSearchView view;
    public final int size;
    public final int wordCount;
    public final Random random;
    public final int directions;
    public final int generation;

    public GeneratorTask(WordSearchView view, int size, int wordCount, Random random, int directions, int generation) {
        this.view = view;
        this.size = size;
        this.wordCount = wordCount;
        this.random = random;
        this.directions = directions;
        this.generation = generation;
    }

    @Override
    public void run() {
        // The words come from one theme of the themed word list; the theme's title is the board's
        // status (the hand-over, BackgroundTask2 kind 2, takes the group's title).
        List<WordGroup> groups = WordGuessTask.readGroups(view.getContext());
        WordGroup group = groups.get(random.nextInt(groups.size()));
        ArrayList<String> candidates = new ArrayList<>();
        for (String word : group.words) {
            if (word.length() >= 3 && word.length() <= size && word.chars().allMatch(c -> c >= 'A' && c <= 'Z')) {
                candidates.add(word);
            }
        }
        Collections.shuffle(candidates, random);
        char[][] grid = new char[size][size];
        ArrayList<FoundWord> words = new ArrayList<>();
        HashSet<String> used = new HashSet<>();
        for (String word : candidates) {
            if (words.size() >= wordCount) {
                break;
            }
            if (used.contains(word)) {
                continue;
            }
            for (int attempt = 0; attempt < 100; attempt++) {
                int[] dir = DIRECTIONS[random.nextInt(directions)];
                int row = random.nextInt(size);
                int col = random.nextInt(size);
                int endRow = row + dir[0] * (word.length() - 1);
                int endCol = col + dir[1] * (word.length() - 1);
                if (endRow < 0 || endRow >= size || endCol < 0 || endCol >= size) {
                    continue;
                }
                boolean fits = true;
                for (int i = 0; i < word.length() && fits; i++) {
                    char c = grid[row + dir[0] * i][col + dir[1] * i];
                    fits = c == 0 || c == word.charAt(i);
                }
                if (!fits) {
                    continue;
                }
                for (int i = 0; i < word.length(); i++) {
                    grid[row + dir[0] * i][col + dir[1] * i] = word.charAt(i);
                }
                words.add(new FoundWord(word));
                used.add(word);
                break;
            }
        }
        for (char[] line : grid) {
            for (int i = 0; i < line.length; i++) {
                if (line[i] == 0) {
                    line[i] = (char) ('A' + random.nextInt(26));
                }
            }
        }
        Collections.sort(words, new SortingComparator((byte) 1));
        view.post(() -> {
            if (generation != view.generation) {
                return;
            }
            view.grid = grid;
            view.gridSize = size;
            view.statusRes = group.category;
            view.foundWords.clear();
            view.foundWords.addAll(words);
            view.foundCount = 0;
            view.startMillis = view.getElapsedMillis();
            view.boardReady = true;
            view.removeCallbacks(view.ticker);
            view.post(view.ticker);
            view.invalidate();
        });
    }
}
