package unnamed;

import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Piles 0-6 are the tableau, 7 is the stock and 8 is the waste; cards move only from a tableau top
 * or the stock onto the waste.
 */
public final class FairwaySolitaireView extends SolitaireView {
    // A card fits when the waste pile is empty or the ranks differ by one
    public final boolean isSequenceValid(int n) {
        int n2 = this.getTopCard(8);
        return n2 < 0 || Math.abs(SolitaireView.getRank(n) - SolitaireView.getRank(n2)) == 1;
    }

    /**
     * This count is also the score, and the game is won when it reaches 0.
     */
    public final int countTableauCards() {
        int n3 = 0;
        for (int n = 0; n < 7; n++) {
            n3 += this.pileSize[n];
        }
        return n3;
    }

    @Override
    public final void onCardReleased(int n, int n2) {
        int[][] nArray = this.pileCards;
        FeedbackType wrong = FeedbackType.WRONG;
        // Pile 7 deals its top card face up onto the waste, or reports WRONG when it is empty.
        if (n == 7) {
            int[] nArray2 = this.pileSize;
            if (nArray2[7] == 0) {
                this.reportState(wrong, 0.5f);
                return;
            }
            // The snapshot is taken before the piles change, so undo restores the state before the
            // draw.
            this.saveSnapshot();
            this.snapshotPositions();
            int n4 = nArray[7][--nArray2[7]];
            nArray[8][nArray2[8]++] = n4;
            this.faceUp[n4] = true;
            this.incrementMoves();
            this.onStateChanged();
            this.settleCards();
            this.notifyState(FeedbackType.CARD_FLIP);
            return;
        }
        // Only the last card of a tableau pile can be played, and only when its rank fits the
        // waste.
        if (n < 7 && n2 >= 0 && this.isPileEnd(n, n2) && this.isSequenceValid(nArray[n][n2])) {
            this.commitMove(n, n2, 8);
            return;
        }
        // A release on the waste itself is ignored rather than reported as wrong.
        if (n != 8) {
            this.reportState(wrong, 0.5f);
        }
    }

    @Override
    public final void onCardTapped(int n) {
        if (n == 0) {
            this.undo();
            // The score is recomputed after undo because undo changes the tableau count.
            this.updateScore(this.countTableauCards());
            return;
        }
        // The hint picks the first tableau pile, from the left, whose top fits and highlights it
        // for 1600 ms. It suggests the stock only when no top fits.
        if (!this.isLocked && !this.gameRunning) {
            int pileIndex = -1;
            for (int n4 = 0; n4 < 7; n4++) {
                if (this.pileSize[n4] > 0 && this.isSequenceValid(this.getTopCard(n4))) {
                    pileIndex = n4;
                    break;
                }
            }
            if (pileIndex >= 0) {
                int card = this.highlightIndex = this.getTopCard(pileIndex);
                this.postWithDelay(new GameResultTask(this, card, (byte) 1), 1600L);
            } else if (this.pileSize[7] > 0) {
                this.showMessage(this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_fairway_hint_stock));
            }
            this.invalidate();
        }
    }

    @Override
    public final boolean canMoveTo(int n, int n2, int n3) {
        // Mirrors the release rule: the target must be the waste and the source the top of a
        // tableau pile.
        return n3 == 8 && n < 7 && n2 == this.pileSize[n] - 1 && this.isSequenceValid(this.pileCards[n][n2]);
    }

    @Override
    public final void onStateChanged() {
        int n4 = -1;
        this.highlightIndex = -1;
        int n3 = this.countTableauCards();
        this.updateScore(n3);
        // A cleared tableau locks input and posts the follow-up after the delay returned by
        // dealCards.
        if (n3 == 0) {
            this.isLocked = true;
            long l = this.dealCards();
            this.postWithDelay(new FairwayTask(this, (byte) 1), l);
            return;
        }
        int[] nArray = this.pileSize;
        // With cards left in the stock a draw is always possible, so the stuck check runs only
        // when the stock is empty.
        if (nArray[7] == 0) {
            for (int n = 0; n < 7; n++) {
                if (nArray[n] > 0 && this.isSequenceValid(this.getTopCard(n))) {
                    n4 = n;
                    break;
                }
            }
            // No playable card and an empty stock: the game is stuck
            if (n4 < 0) {
                this.isLocked = true;
                // The task carries the number of cards left and runs after 800 ms.
                this.postWithDelay(new GameResultTask(this, n3, (byte) 0), 800L);
            }
        }
    }

    @Override
    public final void layoutPiles() {
        boolean bl = this.isLandscape;
        float[] fArray3 = this.pileBottom;
        int[] nArray = this.pileType;
        float[] fArray = this.pileX;
        float[] fArray2 = this.pileY;
        RectF rectF = this.tableauRect;
        if (bl) {
            this.computeCardSize(rectF.width(), 8.6f, rectF.height(), 2.5f);
            float f2 = this.cardWidth + this.cardGap;
            float f4 = rectF.left;
            float f5 = rectF.width();
            float f8 = this.cardWidth * 8.0f;
            float f3 = this.cardGap;
            // Centres eight card widths plus thirteen gaps. Example: width 1000, card 100, gap 10
            // gives (1000 − 890 − 40) / 2 = 35, then left + 10 is added.
            float startX = (f5 - (9.0f * f3 + f8) - f3 * 4.0f) / 2.0f + f4 + f3;
            float f6 = rectF.top + f3;
            for (int n2 = 0; n2 < 7; n2++) {
                fArray[n2] = n2 * f2 + startX;
                fArray2[n2] = f6;
                nArray[n2] = 1;
                fArray3[n2] = rectF.bottom - this.cardGap;
            }
            float gap = this.cardGap;
            fArray[7] = 4.0f * gap + (f2 * 7.0f + startX);
            fArray2[7] = f6;
            fArray[8] = fArray[7];
            float below = gap * 2.0f + (f6 + this.cardHeight);
            // The waste sits below the stock but is clamped so it never extends past the tableau
            // bottom.
            fArray2[8] = Math.min(this.dp(18.0f) + below, rectF.bottom - this.cardHeight);
            nArray[8] = 0;
        } else {
            this.computeCardSize(rectF.width(), 7.0f, rectF.height(), 3.7f);
            float f13 = this.cardWidth + this.cardGap;
            float f15 = rectF.left;
            float f16 = rectF.width();
            float f19 = this.cardWidth * 7.0f;
            float f14 = this.cardGap;
            float startX = (f16 - (f14 * 8.0f + f19)) / 2.0f + f15 + f14;
            float f17 = rectF.top + f14;
            float f23 = MathHelper.scaleAdd(this.cardHeight, 2.08f, f17, f14);
            for (int n2 = 0; n2 < 7; n2++) {
                fArray[n2] = n2 * f13 + startX;
                fArray2[n2] = f17;
                nArray[n2] = 1;
                fArray3[n2] = f23;
            }
            float stockY = this.cardGap * 3.0f + f23;
            // The stock sits one column left of centre, and the waste is centred and shifted right
            // by one gap.
            fArray[7] = rectF.centerX() - f13 - this.cardWidth / 2.0f;
            fArray2[7] = stockY;
            fArray[8] = rectF.centerX() - this.cardWidth / 2.0f + this.cardGap;
            fArray2[8] = stockY;
            nArray[8] = 2;
        }
        int n2 = this.isLandscape ? 1 : 3;
        this.pileParam[8] = n2;
        nArray[7] = 0;
    }

    @Override
    public final void onNewGame() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int n2 = 0; n2 < 52; n2 = MathUtil.addAndStep(n2, arrayList, n2, 1)) {}
        // The seed is 0 in this call, so the shuffle depends on what createRandom does with it.
        Collections.shuffle(arrayList, this.createRandom(0));
        int row = 0;
        int next = 0;
        boolean[] faceUp;
        int[] sizes;
        int[][] cards;
        // Five face-up rows across the seven tableau piles
        while (true) {
            faceUp = this.faceUp;
            sizes = this.pileSize;
            cards = this.pileCards;
            // Five rows of seven use cards 0-34.
            if (row >= 5) {
                break;
            }
            int pile = 0;
            while (pile < 7) {
                int card = arrayList.get(next);
                cards[pile][sizes[pile]++] = card;
                faceUp[card] = true;
                pile++;
                next++;
            }
            row++;
        }
        // Cards 35-50 go face down to the stock, and card 51 starts the waste face up: 35 + 16 + 1
        // = 52.
        for (; next < 51; next++) {
            cards[7][sizes[7]++] = arrayList.get(next);
        }
        int card = arrayList.get(51);
        cards[8][sizes[8]++] = card;
        faceUp[card] = true;
        this.startCollapse(7);
        this.post(new FairwayTask(this, (byte) 0));
    }

    public FairwaySolitaireView(GameActivity gameActivity, int n, int n2) {
        super(gameActivity, n, n2);
    }
}
