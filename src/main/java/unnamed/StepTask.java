package unnamed;

import java.util.Arrays;

/**
 * The beats of TrickTakingGameView's play, posted through postAfter. Kind 0: the deal has landed, the hand
 * opens. Kind 1: a full trick has been shown; its winner takes it and leads the next, or the hand
 * is scored. Kind 2: the next seat's turn.
 */
public final class StepTask implements Runnable {
    public final TrickTakingGameView board;
    public final byte kind;

    public StepTask(TrickTakingGameView board, byte kind) {
        this.board = board;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TrickTakingGameView b = this.board;
        switch (this.kind) {
            case 0:
                b.onRoundOver();
                break;
            case 1: {
                int winner = b.trickWinner();
                b.seatScores[winner]++;
                b.tricksLed++;
                b.onTrickComplete(winner);
                b.drawSeatGlow(winner);
                b.reportState(FeedbackType.CARD_SLIDE, 0.6f);
                Arrays.fill(b.playedCards, -1);
                b.cardsInTrick = 0;
                if (b.hands.get(0).isEmpty()) {
                    // The hand is played out: its scores go to the sheet.
                    b.statusText = "";
                    b.onHandStart();
                    b.phase = 4;
                } else {
                    b.startRound(winner);
                }
                break;
            }
            default:
                b.promptTurn();
                break;
        }
        b.invalidate();
    }
}
