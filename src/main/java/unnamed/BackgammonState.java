package unnamed;

import java.util.ArrayList;

/**
 * Backgammon position and rules for BackgammonView (and its AI in TaskRunner2). points[i] holds
 * the checkers on point i: positive for player 0, negative for player 1. Player 0 moves from 23
 * towards 0 and bears off below 0; player 1 moves from 0 towards 23. Index 24 stands for the bar
 * and 25 for borne off. phase: 0 opening roll, 1 waiting for a roll, 2 moving, 3 game over.
 * A move is {from, to, die, hit} (hit 1 when an opponent blot went to the bar).
 */
public final class BackgammonState {
    public static final int BAR = 24;
    public static final int OFF = 25;

    public final int[] points = new int[24];
    public final int[] bar = new int[2];
    public final int[] off = new int[2];
    public final int[] dice = new int[2];
    /** Dice not yet used this turn. */
    public final ArrayList<Integer> left = new ArrayList<>();
    /** Moves made this turn, for undo. */
    public final ArrayList<int[]> moves = new ArrayList<>();
    public int turn;
    public int phase;
    public int winner = -1;

    public BackgammonState() {
        reset();
    }

    /** The opening position; player 0 rolls against player 1 for the first turn. */
    public void reset() {
        java.util.Arrays.fill(points, 0);
        points[23] = 2;
        points[12] = 5;
        points[7] = 3;
        points[5] = 5;
        points[0] = -2;
        points[11] = -5;
        points[16] = -3;
        points[18] = -5;
        bar[0] = bar[1] = 0;
        off[0] = off[1] = 0;
        dice[0] = dice[1] = 0;
        left.clear();
        moves.clear();
        turn = 0;
        phase = 0;
        winner = -1;
    }

    /** Pips from point index to bearing off for player: 1..24, 25 for the bar. */
    public static int relativePoint(int player, int index) {
        if (index == BAR) return 25;
        return player == 0 ? index + 1 : 24 - index;
    }

    public int countAt(int player, int point) {
        int n = points[point];
        return player == 0 ? Math.max(n, 0) : Math.max(-n, 0);
    }

    public int pipCount(int player) {
        int pips = bar[player] * 25;
        for (int i = 0; i < 24; i++) pips += countAt(player, i) * relativePoint(player, i);
        return pips;
    }

    /** Where a checker of player on from lands with die: a point, 25 when borne off, -1 if none. */
    public int destination(int player, int from, int die) {
        if (die <= 0 || from < 0 || from > BAR) return -1;
        if (from == BAR) return player == 0 ? 24 - die : die - 1;
        int to = player == 0 ? from - die : from + die;
        return to < 0 || to > 23 ? OFF : to;
    }

    public void setDice(int a, int b) {
        dice[0] = a;
        dice[1] = b;
        left.clear();
        moves.clear();
        int times = a == b ? 4 : 1;
        for (int i = 0; i < times; i++) {
            left.add(a);
            if (a != b) left.add(b);
        }
        phase = 2;
    }

    public boolean allHome(int player) {
        if (bar[player] > 0) return false;
        for (int i = 0; i < 24; i++) {
            if (countAt(player, i) > 0 && relativePoint(player, i) > 6) return false;
        }
        return true;
    }

    /** Whether the player to move may play from with die in the position as it stands. */
    public boolean canMove(int from, int die) {
        int player = turn;
        if (bar[player] > 0 ? from != BAR : (from == BAR || countAt(player, from) == 0)) return false;
        int to = destination(player, from, die);
        if (to < 0) return false;
        if (to == OFF) {
            if (!allHome(player)) return false;
            int r = relativePoint(player, from);
            if (die == r) return true;
            // A larger die bears off only from the highest occupied point.
            for (int i = 0; i < 24; i++) {
                if (countAt(player, i) > 0 && relativePoint(player, i) > r) return false;
            }
            return true;
        }
        return countAt(1 - player, to) < 2;
    }

    /** Moves a checker of the player to move; returns {from, to, die, hit} for undoMove. */
    public int[] applyMove(int from, int die) {
        int player = turn;
        int sign = player == 0 ? 1 : -1;
        int to = destination(player, from, die);
        if (from == BAR) bar[player]--;
        else points[from] -= sign;
        int hit = 0;
        if (to == OFF) {
            off[player]++;
        } else {
            if (countAt(1 - player, to) == 1) {
                points[to] = 0;
                bar[1 - player]++;
                hit = 1;
            }
            points[to] += sign;
        }
        return new int[]{from, to, die, hit};
    }

    public void undoMove(int[] move) {
        int player = turn;
        int sign = player == 0 ? 1 : -1;
        int from = move[0];
        int to = move[1];
        if (to == OFF) {
            off[player]--;
        } else {
            points[to] -= sign;
            if (move.length > 3 && move[3] == 1) {
                bar[1 - player]--;
                points[to] = -sign;
            }
        }
        if (from == BAR) bar[player]++;
        else points[from] += sign;
    }

    /**
     * Every way to play the dice (doubles count four times): sequences of {from, die}. Only the
     * longest sequences are kept, and when just one die can be played, the larger one where
     * possible. With nothing playable the list holds one empty sequence.
     */
    public ArrayList<int[][]> generateMoves(int[] roll) {
        ArrayList<Integer> pool = new ArrayList<>();
        if (roll.length == 2 && roll[0] == roll[1]) {
            for (int i = 0; i < 4; i++) pool.add(roll[0]);
        } else {
            for (int d : roll) if (d > 0) pool.add(d);
        }
        return generateSequences(pool);
    }

    public ArrayList<int[][]> generateSequences(ArrayList<Integer> pool) {
        ArrayList<int[][]> all = new ArrayList<>();
        search(pool, new ArrayList<int[]>(), all);
        int longest = 0;
        for (int[][] seq : all) longest = Math.max(longest, seq.length);
        int highDie = 0;
        if (longest == 1) {
            for (int[][] seq : all) highDie = Math.max(highDie, seq[0][1]);
        }
        ArrayList<int[][]> result = new ArrayList<>();
        for (int[][] seq : all) {
            if (seq.length == longest && (longest != 1 || seq[0][1] == highDie)) result.add(seq);
        }
        if (result.isEmpty()) result.add(new int[0][]);
        return result;
    }

    private void search(ArrayList<Integer> pool, ArrayList<int[]> path, ArrayList<int[][]> out) {
        boolean moved = false;
        ArrayList<Integer> tried = new ArrayList<>();
        for (int k = 0; k < pool.size(); k++) {
            int die = pool.get(k);
            if (tried.contains(die)) continue;
            tried.add(die);
            for (int from = 0; from <= BAR; from++) {
                if (!canMove(from, die)) continue;
                moved = true;
                int[] applied = applyMove(from, die);
                path.add(new int[]{from, die});
                pool.remove(k);
                if (off[turn] == 15) out.add(path.toArray(new int[0][]));
                else search(pool, path, out);
                pool.add(k, die);
                path.remove(path.size() - 1);
                undoMove(applied);
            }
        }
        if (!moved && !path.isEmpty()) out.add(path.toArray(new int[0][]));
    }

    /** The moves allowed now with the dice left: {from, to, die}. */
    public ArrayList<int[]> listLegalMoves() {
        ArrayList<int[]> result = new ArrayList<>();
        if (phase != 2 || left.isEmpty()) return result;
        for (int[][] seq : generateSequences(new ArrayList<>(left))) {
            if (seq.length == 0) continue;
            int from = seq[0][0];
            int die = seq[0][1];
            boolean seen = false;
            for (int[] m : result) if (m[0] == from && m[2] == die) seen = true;
            if (!seen) result.add(new int[]{from, destination(turn, from, die), die});
        }
        return result;
    }

    public boolean isLegal(int from, int die) {
        for (int[] m : listLegalMoves()) if (m[0] == from && m[2] == die) return true;
        return false;
    }

    /** A move's text: the point ("bar" or 0..23) and the die, e.g. "12:5". */
    public static String formatMove(int from, int die) {
        return (from == BAR ? "bar" : String.valueOf(from)) + ":" + die;
    }

    public static String makeMove(int from, int die) {
        return formatMove(from, die);
    }

    /** The point a move text names: 0..23, 24 for "bar"; -1 when it names no point. */
    public static int parsePoint(String name) {
        String s = name.trim();
        if (s.equals("bar")) return BAR;
        if (s.isEmpty() || s.length() > 2) return -1;
        for (int i = 0; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return -1;
        int p = Integer.parseInt(s);
        return p < 24 ? p : -1;
    }

    /** Two dice from "a,b" (anything after a further ':' is ignored); null when unreadable. */
    public static int[] parseDice(String text) {
        String s = text.trim();
        int colon = s.indexOf(':');
        if (colon >= 0) s = s.substring(0, colon);
        String[] parts = s.split(",");
        if (parts.length != 2) return null;
        try {
            int a = Integer.parseInt(parts[0].trim());
            int b = Integer.parseInt(parts[1].trim());
            if (a < 1 || a > 6 || b < 1 || b > 6) return null;
            return new int[]{a, b};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
