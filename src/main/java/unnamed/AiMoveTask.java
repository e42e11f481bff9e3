package unnamed;

import android.os.SystemClock;

import java.util.Random;

/**
 * Runs a phone search off the main thread and plays its answer on the game's thread, no sooner
 * than 450 ms after the search started. The answer is dropped when the game moved on since.
 * For a BoardGameView2 the search is given (its token must still equal the game's moveCount);
 * for the mill game a TimedGameSearch of the board copy is run here (its generation must still
 * equal the game's).
 */
public final class AiMoveTask implements Runnable {
    public static final long MIN_THINK_MS = 450L;

    public final Object view;
    public final AiSearch search;
    public final long start;
    public final int token;
    public final ActionItem callback;
    public final MillGameState millState;
    public final int level;
    public final long seed;
    public final byte kind;

    public AiMoveTask(BoardGameView2 view, AiSearch search, long start, int token, ActionItem callback, byte kind) {
        this.view = view;
        this.search = search;
        this.start = start;
        this.token = token;
        this.callback = callback;
        this.millState = null;
        this.level = 0;
        this.seed = 0;
        this.kind = kind;
    }

    public AiMoveTask(MillRowsGame view, MillGameState state, int level, long seed, int generation, byte kind) {
        this.view = view;
        this.search = null;
        this.start = SystemClock.uptimeMillis();
        this.token = generation;
        this.callback = null;
        this.millState = state;
        this.level = level;
        this.seed = seed;
        this.kind = kind;
    }

    /** Kind 6 (ToolPageView matrix size stepper): shows pane token's row (level 1) or column count. */
    public android.widget.TextView label;

    public AiMoveTask(ToolPageView page, android.widget.TextView label, boolean rows, int pane, byte kind) {
        this.view = page;
        this.search = null;
        this.start = 0L;
        this.token = pane;
        this.callback = null;
        this.millState = null;
        this.level = rows ? 1 : 0;
        this.seed = 0;
        this.kind = kind;
        this.label = label;
    }

    /** Kind 1 (stones): the phone's move for goBoard (a copy), found by random playouts. */
    public GoBoard goBoard;

    public AiMoveTask(StonesGameView view, GoBoard board, int level, long seed, int gameId, byte kind) {
        this.view = view;
        this.search = null;
        this.start = SystemClock.uptimeMillis();
        this.token = gameId;
        this.callback = null;
        this.millState = null;
        this.level = level;
        this.seed = seed;
        this.kind = kind;
        this.goBoard = board;
    }

    /**
     * The point whose random playouts (4, 12 or 30 each by level) score best for the side to
     * move; own eyes are skipped; -1 (pass) when no point beats passing.
     */
    public static int bestStonesMove(GoBoard board, int level, Random random) {
        int mover = board.turn;
        int playouts = level <= 0 ? 4 : level == 1 ? 12 : 30;
        int best = -1;
        float bestScore = Float.NEGATIVE_INFINITY;
        for (int row = -1; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                int cell = row < 0 ? -1 : GoBoard.index(row, col);
                if (row < 0 && col > 0) break;
                if (cell >= 0 && (!board.isValidMove(cell) || board.isEye(cell, mover))) continue;
                float total = 0f;
                for (int i = 0; i < playouts; i++) {
                    GoBoard scratch = new GoBoard();
                    scratch.copyFrom(board);
                    scratch.playMove(cell);
                    float score = scratch.estimateScore(random);
                    total += mover == 1 ? score : -score;
                }
                float average = total / playouts + random.nextFloat() * (level <= 0 ? 3f : 0.2f);
                if (average > bestScore) {
                    bestScore = average;
                    best = cell;
                }
            }
        }
        return best;
    }

    @Override
    public void run() {
        if (view instanceof StonesGameView) {
            StonesGameView stones = (StonesGameView) view;
            final int move = bestStonesMove(goBoard, level, new Random(seed));
            stones.postDelayed(() -> {
                if (stones.gameId != token) return;
                stones.counting = false;
                stones.playMove(move);
            }, Math.max(0L, start + MIN_THINK_MS - SystemClock.uptimeMillis()));
            return;
        }
        if (view instanceof ToolPageView) {
            ToolPageView page = (ToolPageView) view;
            label.setText(String.valueOf(((int[]) (level == 1 ? page.content : page.state))[token]));
            return;
        }
        long wait;
        if (view instanceof MillRowsGame) {
            MillRowsGame game = (MillRowsGame) view;
            final int move = bestMillMove(millState, level, new Random(seed));
            wait = start + MIN_THINK_MS - SystemClock.uptimeMillis();
            game.postDelayed(() -> {
                if (game.gameGeneration != token) return;
                game.aiThinking = false;
                if (move != Integer.MIN_VALUE) game.commitMove(move);
                game.invalidate();
            }, Math.max(0L, wait));
            return;
        }
        BoardGameView2 game = (BoardGameView2) view;
        final int move = search.run();
        wait = start + MIN_THINK_MS - SystemClock.uptimeMillis();
        game.postDelayed(() -> {
            if (game.moveCount != token) return;
            game.onAiFinished();
            callback.accept(move);
        }, Math.max(0L, wait));
    }

    /**
     * The mill move with the best TimedGameSearch score, 1 or 2 moves deep at levels 0 and 1, and at level 2 as
     * deep as the search finishes within MIN_THINK_MS; MIN_VALUE if none.
     */
    public static int bestMillMove(MillGameState state, int level, Random random) {
        int[] moves = new int[576];
        int count = state.collectMoves(moves);
        if (count == 0) return Integer.MIN_VALUE;
        TimedGameSearch.partitionMoves(moves, count);
        TimedGameSearch search = new TimedGameSearch(System.nanoTime() + MIN_THINK_MS * 1_000_000L);
        int maxDepth = level <= 0 ? 1 : level == 1 ? 2 : 24;
        int best = moves[0];
        for (int depth = 1; depth <= maxDepth; depth++) {
            int depthBest = moves[0];
            int bestScore = Integer.MIN_VALUE;
            for (int i = 0; i < count; i++) {
                MillGameState next = state.copy();
                next.applyMove(moves[i]);
                int score = -search.negamax(next, depth - 1, 1, -1_000_000, 1_000_000) + random.nextInt(level <= 0 ? 40 : 4);
                if (search.timedOut) return best;
                if (score > bestScore) {
                    bestScore = score;
                    depthBest = moves[i];
                }
            }
            best = depthBest;
        }
        return best;
    }
}
