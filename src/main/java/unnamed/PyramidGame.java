package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Pyramid Solitaire.
 *
 * <p>Layout: 28 pyramid cells (piles 0..27), the stock (pile 28), the waste (pile 29), from which
 * only the top card is playable, and pile 30, which collects the removed cards.</p>
 *
 * <p>Interaction: a free King is removed on its own; two free cards whose ranks sum to 13 are
 * removed together. Only free (uncovered) pyramid cards can take part. Tapping the stock turns
 * one card onto the waste or, once the stock is empty, recycles the waste while redeals are left.</p>
 *
 * <p>Redeal mode: 0 = no redeals, 1 = two redeals, 2 = unlimited.</p>
 */
public final class PyramidGame extends SolitaireView {

    /**
     * Indexed by redealMode; -1 means unlimited, so canRedeal checks the sign before comparing the
     * count.
     */
    public static final int[] REDEAL_LIMITS = {0, 2, -1};

    /** Pyramid row/col for pyramid cell indices 0..27. */
    public final int[] pyramidRow = new int[28];
    public final int[] pyramidCol = new int[28];

    /** True for the cards dealt into the pyramid. */
    public final boolean[] cardInPlay = new boolean[104];

    public int selectedIndex = -1;
    public int redealMode;
    /** Number of redeals used in the current game. */
    public int moveCount2;
    public float touchX, touchY;
    public final SharedPreferences prefs;

    public PyramidGame(GameActivity activity) {
        super(activity, 31, 2); // 31 piles: 28 pyramid + stock + waste + discard pile
        prefs = activity
            .getSharedPreferences("game_pyramid", Context.MODE_PRIVATE);
        redealMode = PrefsHelper.getClampedInt(prefs, "redeals", 1, 2, 0);
        // The tokens are listed in mode order so that they line up with REDEAL_LIMITS: "r0", "r2",
        // "rinf".
        if (seedSource != null) redealMode = seedSource.pick(redealMode, new String[]{"r0", "r2", "rinf"});
        // Cells are numbered row by row, with row r holding r + 1 cards. Row r therefore starts at
        // index r(r+1)/2, and the seven rows fill 0..27.
        int idx = 0;
        for (int row = 0; row < 7; row++)
            for (int col = 0; col <= row; col++) {
                pyramidRow[idx] = row;
                pyramidCol[idx] = col;
                idx++;
            }
        cardRenderer.themeColor = 0xFF8A5A14;
    }

    @Override public final int getBackgroundColor() { return 0xFF175A4C; }

    @Override public final String getHowToText() {
        return getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_pyramid_howto);
    }

    @Override public final int getBonus() { return moveCount2; }

    public final boolean canRedeal() {
        return REDEAL_LIMITS[redealMode] < 0 || moveCount2 < REDEAL_LIMITS[redealMode];
    }

    /** A pyramid card is free when both cards of the row below that overlap it are gone. */
    public final boolean isFree(int pi) {
        // The bottom row is never covered.
        if (pyramidRow[pi] == 6) return true;
        // This is the index of the first cell of the next row. Example: cell 4 is row 2, col 1;
        // row 3 starts at 6, so cells 7 and 8 cover it.
        int base = (pyramidRow[pi] + 1) * (pyramidRow[pi] + 2) / 2;
        return pileSize[base + pyramidCol[pi]] == 0 && pileSize[base + pyramidCol[pi] + 1] == 0;
    }

    // ---- layout ----
    @Override public final void layoutPiles() {
        RectF usable = tableauRect;
        float step, centerX, pyrTop, rowStep;
        if (isLandscape) {
            computeCardSize(usable.width(), 9.2f, usable.height(), 4.2f);
            step = cardWidth + cardGap;
            // Centres nine card columns with ten gaps. The pyramid is centred on column 4, and the
            // discard pile sits in column 8.
            float leftMargin = (usable.width() - (10f * cardGap + 9f * cardWidth)) / 2f + usable.left + cardGap;
            pileX[28] = leftMargin;                              // stock
            pileY[28] = usable.top + cardGap;
            pileX[29] = leftMargin;                              // waste, below the stock
            pileY[29] = cardGap * 2f + (pileY[28] + cardHeight);
            pileType[29] = 3;
            pileX[30] = step * 8f + leftMargin;                  // discard pile (top-right)
            pileY[30] = usable.top + cardGap;
            centerX = cardWidth / 2f + (4f * step + leftMargin);
            pyrTop = usable.top + cardGap;
            // The six row steps plus one card height must fit between pyrTop and the bottom
            // margin, but a row never steps more than 55% of a card.
            rowStep = Math.min(cardHeight * 0.55f, (usable.bottom - cardGap - pyrTop - cardHeight) / 6f);
        } else {
            computeCardSize(usable.width(), 7f, usable.height(), 5.4f);
            step = cardWidth + cardGap;
            float leftMargin = (usable.width() - (cardGap * 8f + cardWidth * 7f)) / 2f + usable.left + cardGap;
            pileX[28] = leftMargin;                              // stock
            pileY[28] = usable.top + cardGap;
            pileX[29] = leftMargin + step;                       // waste
            pileY[29] = usable.top + cardGap;
            pileType[29] = 2;
            pileX[30] = step * 6f + leftMargin;                  // discard pile (top-right)
            pileY[30] = usable.top + cardGap;
            centerX = usable.centerX();
            pyrTop = usable.top + cardHeight + cardGap * 4f;
            rowStep = Math.min(cardHeight * 0.55f, (usable.bottom - dp(34f) - pyrTop - cardHeight) / 6f);
        }
        // The floor keeps each card's top strip visible, even if the pyramid then runs past the
        // bottom of the area.
        rowStep = Math.max(rowStep, cardHeight * 0.3f); // always >= 30% card height
        pileParam[29] = 3;

        for (int i = 0; i < 28; i++) {
            int r = pyramidRow[i];
            // Row r is r + 1 cards and r gaps wide, centred on centerX; row 0 starts half a card
            // left of centre.
            float rowLeft = centerX - (cardGap * r + (r + 1) * cardWidth) / 2f;
            pileX[i] = pyramidCol[i] * step + rowLeft;
            pileY[i] = r * rowStep + pyrTop;
            pileType[i] = 0;
        }
        pileType[28] = 0; pileType[30] = 0;
    }

    @Override public final void drawPile(Canvas canvas, int i) {
        if (i < 28) return; // no slot is drawn under pyramid cells
        if (i == 28)
            cardRenderer.drawSlot(pileX[28], pileY[28], cardWidth, cardHeight, -1, canvas,
                pileSize[29] > 0 && canRedeal() ? "↻" : null);
        else if (i == 30)
            cardRenderer.drawSlot(pileX[30], pileY[30], cardWidth, cardHeight, -1, canvas, "13");
        else
            cardRenderer.drawSlot(pileX[i], pileY[i], cardWidth, cardHeight, -1, canvas, null);
    }

    @Override public final boolean isPileEnd(int pile, int from) {
        // Only the waste top and free pyramid cards can be picked up; the stock and the discard
        // pile never count.
        if (from < 0 || from >= pileSize[pile]) return false;
        if (pile < 28) return isFree(pile);
        if (pile == 29) return from == pileSize[29] - 1;
        return false;
    }

    /** A top card may be dropped on a free pyramid card or the waste top if their ranks sum to 13. */
    @Override public final boolean canMoveTo(int pile, int from, int target) {
        // Only a source's top card can be dropped, and only onto a different, non-empty pile.
        if (target != pile && pileSize[target] != 0 && from == pileSize[pile] - 1) {
            int targetCard = getTopCard(target);
            if (target < 28 ? isFree(target) : target == 29) {
                return getRank(pileCards[pile][from]) + getRank(targetCard) == 13;
            }
        }
        return false;
    }

    // ---- interaction ----
    @Override public final void onPlayTouch(MotionEvent event) {
        // The down position is kept for the hit test in onCardReleased, which may get no card
        // index.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        super.onPlayTouch(event);
    }

    @Override public final void onCardTapped(int pile) {
        // Pile 0 is the undo button. Any other button cycles the redeal mode, saves it and starts
        // a new game, unless the game is locked.
        if (pile == 0) undo();
        else if (!showLockedMessage()) {
            redealMode = (redealMode + 1) % REDEAL_LIMITS.length;
            prefs.edit().putInt("redeals", redealMode).apply();
            resetState();
        }
    }

    @Override public final void onCardReleased(int pile, int from) {
        if (pile == 28) { // stock: flip to waste / recycle
            // With nothing to flip or recycle, the move is refused before a snapshot is taken, so
            // no empty undo step is recorded.
            if (pileSize[28] == 0
                && (pileSize[29] == 0 || !canRedeal())) {
                reportState(FeedbackType.WRONG, 0.5f); return;
            }
            // The snapshot comes first so that undo restores the piles as they were before the
            // flip.
            saveSnapshot();
            snapshotPositions();
            if (pileSize[28] > 0) {
                int c = pileCards[28][--pileSize[28]];
                pileCards[29][pileSize[29]++] = c;
                faceUp[c] = true;
            } else {
                // Popping the waste top first puts the first-flipped card back on top of the
                // stock, so the next pass deals in the same order.
                while (pileSize[29] > 0) {
                    int c = pileCards[29][--pileSize[29]];
                    pileCards[28][pileSize[28]++] = c;
                    faceUp[c] = false;
                }
                // Counts redeals; this is the bonus, and it is restored through onRestoreExtra.
                moveCount2++;
            }
            incrementMoves();
            onStateChanged();
            settleCards();
            notifyState(FeedbackType.CARD_FLIP);
            return;
        }
        if (pile < 28 && from < 0) {
            // No card index given: find the topmost pyramid card under the touch point.
            pile = -1;
            // Searching from 27 down prefers the lower row where overlapping cards share the touch
            // point.
            for (int i = 27; i >= 0; i--)
                if (pileSize[i] > 0 && touchX >= pileX[i] && touchX <= pileX[i] + cardWidth
                    && touchY >= pileY[i] && touchY <= pileY[i] + cardHeight) { pile = i; break; }
            if (pile < 0) return;
            // A pyramid cell holds one card.
            from = 0;
        }
        // Taps on the discard pile are ignored without feedback.
        if (pile == 30 || !isPileEnd(pile, from)) {
            if (pile != 30) reportState(FeedbackType.WRONG, 0.5f);
            return;
        }
        int topCard = pileCards[pile][from];
        if (getRank(topCard) == 13) { // King removed on its own
            removePair(pile, -1);
            return;
        }
        // Tapping the selected card again clears the selection.
        if (selectedIndex == pile) {
            selectedIndex = -1; highlightIndex = -1; reportState(FeedbackType.TAP, 0.5f); return;
        }
        // The size check covers a selected pile that has since been emptied.
        if (selectedIndex >= 0 && pileSize[selectedIndex] > 0
            && getRank(getTopCard(selectedIndex)) + getRank(topCard) == 13) {
            removePair(selectedIndex, pile);
            return;
        }
        // With no pair, this card replaces any earlier selection.
        selectedIndex = pile;
        highlightIndex = topCard;
        reportState(FeedbackType.TAP, 0.6f);
    }

    public final void removePair(int p1, int p2) {
        // The sparkles are placed before the moves, while the cards are still on their piles.
        flashCard(p1);
        if (p2 >= 0) flashCard(p2);
        // A p2 below 0 removes a single King.
        saveSnapshot();
        snapshotPositions();
        moveCards(p1, pileSize[p1] - 1, 30);
        if (p2 >= 0) moveCards(p2, pileSize[p2] - 1, 30);
        incrementMoves();
        onStateChanged();
        settleCards();
        notifyState(FeedbackType.CARD_PLACE);
    }

    /** Sparkle burst at a pile's top card centre — fired just before the card is removed. */
    public final void flashCard(int pile) {
        int n = pileSize[pile];
        if (n <= 0) return;
        layoutCardPosition(pile, n - 1);
        float cx = curX + cardWidth / 2f;
        layoutCardPosition(pile, pileSize[pile] - 1);
        float cy = curY + cardHeight / 2f;
        particles.burst(cx, cy, 120f, 0xFFFFC233, 10);
    }

    @Override public final void onStateChanged() {
        // Any state change clears the selection.
        selectedIndex = -1;
        highlightIndex = -1;
        // Move cells holding two cards, and a pyramid card on top of the waste together with
        // the card below it, to the discard pile.
        for (int i = 0; i < 28; i++) if (pileSize[i] == 2) moveCards(i, 0, 30);
        // cardInPlay marks cards dealt into the pyramid, so a stock card lying on another waste
        // card is never swept.
        if (pileSize[29] >= 2 && cardInPlay[getTopCard(29)]) moveCards(29, pileSize[29] - 2, 30);

        // Win: pyramid cleared.
        boolean empty = true;
        for (int i = 0; i < 28; i++) if (pileSize[i] > 0) { empty = false; break; }
        if (empty) {
            // Locks input so no move lands during the delay before the win screen.
            isLocked = true;
            long delay = dealCards();
            postWithDelay(new GameResultRunnable(this, (byte) 0), delay);
            return;
        }

        // Dead if no legal move exists. A free King can always be removed on its own,
        // so its presence alone never forces a lose.
        if (pileSize[28] > 0 || (pileSize[29] > 0 && canRedeal())) return;
        // Room for every pyramid cell plus the waste top.
        int[] avail = new int[29];
        int count = 0;
        for (int i = 0; i < 28; i++) if (pileSize[i] > 0 && isFree(i)) avail[count++] = getTopCard(i);
        if (pileSize[29] > 0) avail[count++] = getTopCard(29);
        for (int i = 0; i < count; i++) {
            if (getRank(avail[i]) == 13) return;
            for (int j = i + 1; j < count; j++)
                if (getRank(avail[i]) + getRank(avail[j]) == 13) return;
        }
        // Byte 1 is the lose path; byte 0 above is the win.
        post(new GameResultRunnable(this, (byte) 1));
    }

    @Override public final String getSlotLabel(int pile) {
        if (pile == 0) return getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_cards_undo);
        int limit = REDEAL_LIMITS[redealMode];
        // The unlimited mode (-1) is shown as "∞".
        String msg = limit < 0 ? "∞" : String.valueOf(limit);
        return getLocalizedString(new Object[]{msg}, com.system.launcher.ios14.R.string.g_pyramid_redeals);
    }

    // ---- new deal ----
    @Override public final void onNewGame() {
        selectedIndex = -1;
        moveCount2 = 0;
        Arrays.fill(cardInPlay, false);
        ArrayList<Integer> deck = new ArrayList<>();
        for (int c = 0; c < 52; c++) deck.add(c);
        Collections.shuffle(deck, createRandom(0));
        // The first 28 cards go face up into the pyramid, one per cell; the remaining 24 form the
        // stock without being turned up here.
        for (int i = 0; i < 28; i++) {
            int card = deck.get(i);
            pileCards[i][pileSize[i]++] = card;
            faceUp[card] = true;
            cardInPlay[card] = true;
        }
        for (int i = 28; i < 52; i++) pileCards[28][pileSize[28]++] = deck.get(i);
        startCollapse(28);
    }

    // ---- undo / state ----
    @Override public final void onRestoreExtra(int value) {
        // The selection is not part of a snapshot, so it is cleared on restore.
        moveCount2 = value; selectedIndex = -1; highlightIndex = -1;
    }
}
