/*
 * Solitaire variant with seven tableau piles (0-6), a stock (7) and a waste pile (8). An exposed
 * tableau card may move onto the waste when its rank differs by exactly one from the waste's top
 * card, and a release on the stock flips its next card onto the waste. onNewGame deals five
 * face-up rows, puts the rest in the stock and turns one starter card onto the waste. After each
 * change, onStateChanged scores the cards left on the tableau, starts the win sequence when none
 * remain, and locks the game when the stock is empty and no card fits. layoutPiles places the
 * piles differently for landscape and portrait.
 */
package unnamed;

import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class FairwaySolitaireView extends SolitaireView {
    // A card fits when the waste pile is empty or the ranks differ by one
    public final boolean isSequenceValid(int card) {
        // getTopCard is negative for an empty pile, so any card fits an empty waste. Otherwise a
        // rank 5 card fits on rank 4 or 6 but not on 5 or 7.
        int wasteTop = this.getTopCard(8);
        return wasteTop < 0 || Math.abs(SolitaireView.getRank(card) - SolitaireView.getRank(wasteTop)) == 1;
    }

    public final int countTableauCards() {
        // Only piles 0-6 are counted, leaving out stock and waste, so this is the number of cards
        // still to clear.
        int total = 0;
        for (int n = 0; n < 7; n++) {
            total += this.pileSize[n];
        }
        return total;
    }

    @Override
    public final void onCardReleased(int pile, int index) {
        int[][] cards = this.pileCards;
        FeedbackType wrong = FeedbackType.WRONG;
        if (pile == 7) {
            int[] sizes = this.pileSize;
            // A release on an empty stock gets wrong-move feedback; the waste is not turned back
            // into the stock here.
            if (sizes[7] == 0) {
                this.reportState(wrong, 0.5f);
                return;
            }
            // The snapshot is taken before the piles change so that undo can restore them.
            this.saveSnapshot();
            this.snapshotPositions();
            // Pops the stock's top card and pushes it face up onto the waste, updating both sizes
            // in place.
            int card = cards[7][--sizes[7]];
            cards[8][sizes[8]++] = card;
            this.faceUp[card] = true;
            this.incrementMoves();
            this.onStateChanged();
            this.settleCards();
            this.notifyState(FeedbackType.CARD_FLIP);
            return;
        }
        // A tableau card moves only if it is the last card of its pile and fits the waste.
        if (pile < 7 && index >= 0 && this.isPileEnd(pile, index) && this.isSequenceValid(cards[pile][index])) {
            this.commitMove(pile, index, 8);
            return;
        }
        // A miss on any other pile gets wrong-move feedback. A release on the waste itself is
        // ignored.
        if (pile != 8) {
            this.reportState(wrong, 0.5f);
        }
    }

    @Override
    public final void onCardTapped(int slot) {
        // Slot 0 is undo. The score is recomputed because undo changes the tableau count.
        if (slot == 0) {
            this.undo();
            this.updateScore(this.countTableauCards());
            return;
        }
        // Any other slot asks for a hint, given only when neither isLocked nor gameRunning is set.
        if (!this.isLocked && !this.gameRunning) {
            int pileIndex = -1;
            // Picks the lowest-numbered tableau pile whose top card fits the waste.
            for (int pile = 0; pile < 7; pile++) {
                if (this.pileSize[pile] > 0 && this.isSequenceValid(this.getTopCard(pile))) {
                    pileIndex = pile;
                    break;
                }
            }
            if (pileIndex >= 0) {
                // The hinted card is highlighted, and a GameResultTask carrying it is posted after
                // 1.6 s.
                int card = this.highlightIndex = this.getTopCard(pileIndex);
                this.postWithDelay(new GameResultTask(this, card, (byte) 1), 1600L);
            } else if (this.pileSize[7] > 0) {
                this.showMessage(this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_fairway_hint_stock));
            }
            this.invalidate();
        }
    }

    @Override
    public final boolean canMoveTo(int sourcePile, int index, int targetPile) {
        // Same rule as a release in onCardReleased: the target is the waste only, the source a
        // tableau pile only, and the card must be that pile's last card.
        return targetPile == 8 && sourcePile < 7 && index == this.pileSize[sourcePile] - 1 && this.isSequenceValid(this.pileCards[sourcePile][index]);
    }

    @Override
    public final void onStateChanged() {
        int playablePile = -1;
        // Any highlight from an earlier hint is cleared on every change.
        this.highlightIndex = -1;
        int remaining = this.countTableauCards();
        this.updateScore(remaining);
        // Once the tableau is empty, input is locked and the win task runs after the delay that
        // dealCards returns.
        if (remaining == 0) {
            this.isLocked = true;
            long delay = this.dealCards();
            this.postWithDelay(new FairwayTask(this, (byte) 1), delay);
            return;
        }
        int[] sizes = this.pileSize;
        // The game can only be stuck when the stock is empty, because a stock card can always be
        // flipped.
        if (sizes[7] == 0) {
            for (int n = 0; n < 7; n++) {
                if (sizes[n] > 0 && this.isSequenceValid(this.getTopCard(n))) {
                    playablePile = n;
                    break;
                }
            }
            // No playable card and an empty stock: the game is stuck
            if (playablePile < 0) {
                this.isLocked = true;
                // The result task carries the count of cards left and is posted after 0.8 s.
                this.postWithDelay(new GameResultTask(this, remaining, (byte) 0), 800L);
            }
        }
    }

    @Override
    public final void layoutPiles() {
        boolean landscape = this.isLandscape;
        float[] bottoms = this.pileBottom;
        int[] types = this.pileType;
        float[] xs = this.pileX;
        float[] ys = this.pileY;
        RectF bounds = this.tableauRect;
        if (landscape) {
            // Landscape sizes cards so that 8.6 card widths fit across and 2.5 card heights fit
            // down.
            this.computeCardSize(bounds.width(), 8.6f, bounds.height(), 2.5f);
            float step = this.cardWidth + this.cardGap;
            float left = bounds.left;
            float width = bounds.width();
            float cardsWidth = this.cardWidth * 8.0f;
            float spacing = this.cardGap;
            // Centers the seven tableau columns plus the stock column, with nine gaps and four
            // extra gaps before the stock, then shifts by one gap. E.g. width 1000, card 100 and
            // gap 10 give (1000-890-40)/2+10 = 45 from the left edge.
            float startX = (width - (9.0f * spacing + cardsWidth) - spacing * 4.0f) / 2.0f + left + spacing;
            float top = bounds.top + spacing;
            for (int pile = 0; pile < 7; pile++) {
                xs[pile] = pile * step + startX;
                ys[pile] = top;
                types[pile] = 1;
                bottoms[pile] = bounds.bottom - this.cardGap;
            }
            float gap = this.cardGap;
            // The stock sits four gaps after the seventh column, and the waste shares its x below
            // it.
            xs[7] = 4.0f * gap + (step * 7.0f + startX);
            ys[7] = top;
            xs[8] = xs[7];
            float below = gap * 2.0f + (top + this.cardHeight);
            // The waste goes 18 dp below the stock plus two gaps, but never so low that it passes
            // the bottom of the bounds.
            ys[8] = Math.min(this.dp(18.0f) + below, bounds.bottom - this.cardHeight);
            types[8] = 0;
        } else {
            // Portrait sizes cards so that 7 widths fit across and 3.7 heights fit down.
            this.computeCardSize(bounds.width(), 7.0f, bounds.height(), 3.7f);
            float step = this.cardWidth + this.cardGap;
            float left = bounds.left;
            float width = bounds.width();
            float cardsWidth = this.cardWidth * 7.0f;
            float spacing = this.cardGap;
            float startX = (width - (spacing * 8.0f + cardsWidth)) / 2.0f + left + spacing;
            float top = bounds.top + spacing;
            float bottom = MathHelper.scaleAdd(this.cardHeight, 2.08f, top, spacing);
            for (int pile = 0; pile < 7; pile++) {
                xs[pile] = pile * step + startX;
                ys[pile] = top;
                types[pile] = 1;
                bottoms[pile] = bottom;
            }
            float stockY = this.cardGap * 3.0f + bottom;
            // Stock and waste share one row under the tableau: the stock one step left of center,
            // the waste one gap right of center.
            xs[7] = bounds.centerX() - step - this.cardWidth / 2.0f;
            ys[7] = stockY;
            xs[8] = bounds.centerX() - this.cardWidth / 2.0f + this.cardGap;
            ys[8] = stockY;
            types[8] = 2;
        }
        int wasteParam = this.isLandscape ? 1 : 3;
        this.pileParam[8] = wasteParam;
        types[7] = 0;
    }

    @Override
    public final void onNewGame() {
        ArrayList<Integer> deck = new ArrayList<>();
        for (int i = 0; i < 52; i = MathUtil.addAndStep(i, deck, i, 1)) {}
        Collections.shuffle(deck, this.createRandom(0));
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
            // Five rows of seven use shuffled cards 0-34, all face up.
            if (row >= 5) {
                break;
            }
            int pile = 0;
            while (pile < 7) {
                int card = deck.get(next);
                cards[pile][sizes[pile]++] = card;
                faceUp[card] = true;
                pile++;
                next++;
            }
            row++;
        }
        // Shuffled cards 35-50, 16 in all, go to the stock without being turned face up.
        for (; next < 51; next++) {
            cards[7][sizes[7]++] = deck.get(next);
        }
        // The last shuffled card starts the waste face up.
        int card = deck.get(51);
        cards[8][sizes[8]++] = card;
        faceUp[card] = true;
        this.startCollapse(7);
        this.post(new FairwayTask(this, (byte) 0));
    }

    public FairwaySolitaireView(GameActivity gameActivity, int columns, int slotCount) {
        super(gameActivity, columns, slotCount);
    }
}
