/*
 * Picks and applies the current seat's dominoes move on the view, given which of the three kinds
 * this task was made for. Kinds 1 and 2 send a fixed "draw" or "pass". Kind 0 scores every tile in
 * the hand against both chain ends and sends the best one as "a-b:L" or "a-b:R". A tile number t
 * holds the pips t / 7 and t % 7, so t = 23 is sent as "3-2".
 */
package unnamed;

import java.util.List;

/** The phone's dominoes turn: kind 0 plays a tile, kind 1 draws from the boneyard, kind 2 passes. */
public final class BotTurnTask implements Runnable {
    public final DominoesView view;
    public final byte kind;

    public BotTurnTask(DominoesView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DominoesView v = this.view;
        int player = v.currentPlayer;
        if (this.kind == 1) {
            v.applyMove(player, "draw");
            return;
        }
        if (this.kind == 2) {
            v.applyMove(player, "pass");
            return;
        }
        // Plays the heaviest tile, preferring ends the other seats could not answer before.
        List<Integer> hand = v.hands.get(player);
        int bestTile = -1;
        boolean bestLeft = true;
        int bestScore = Integer.MIN_VALUE;
        // A tile that fits both ends is scored once per side, so the side is chosen together with
        // the tile.
        for (int t : hand) {
            for (int side = 0; side < 2; side++) {
                boolean left = side == 0;
                if (!v.canAttach(t, left)) continue;
                // Easy plays the first tile that fits.
                int score = v.difficulty == 1 ? 0 : t / 7 + t % 7;
                if (v.difficulty != 1 && !v.chain.isEmpty()) {
                    int end = left ? v.leftEndValue() : v.rightEndValue();
                    // open is the pip left exposed after attaching. If end = 4 and the tile is 4-6
                    // (t = 34), then t / 7 matches the end and open = 6.
                    int open = t / 7 == end ? t % 7 : t / 7;
                    for (int s = 0; s < 4; s++)
                        if (s != player && v.isSeatActive(s) && v.passed[s][open]) score += 5;
                }
                if (score > bestScore) {
                    bestScore = score;
                    bestTile = t;
                    bestLeft = left;
                }
            }
        }
        // No tile fits either end. The seat then draws while the boneyard has tiles and passes
        // once it is empty.
        if (bestTile < 0) {
            v.applyMove(player, v.boneyard.isEmpty() ? "pass" : "draw");
            return;
        }
        v.applyMove(player, new StringBuilder().append(bestTile / 7).append("-").append(bestTile % 7)
                .append(":").append(bestLeft ? "L" : "R").toString());
    }
}
