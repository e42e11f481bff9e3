package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Base view for solitaire-style card games: pile layout, card drawing,
 * dragging, undo and the card animations.
 */
public abstract class SolitaireView extends BaseGameView {

	// --- Board configuration set by subclasses ------------------------------

	/** Number of piles. */
	public final byte columnCount;

	/** Cards of each pile, bottom card first. */
	public final int[][] pileCards;

	/** Number of cards per pile. */
	public final int[] pileSize;

	/** Left x of each pile slot. */
	public final float[] pileX;

	/** Top y of each pile slot. */
	public final float[] pileY;

	/** Lowest y a fanned (mode 1) pile may reach. */
	public final float[] pileBottom;

	/**
	 * Layout mode of each pile: 0 stacked, 1 fanned downward, 2 / 3 top cards
	 * spread right / down, 4 cascaded in groups.
	 */
	public final int[] pileType;

	/** Spread count (modes 2 and 3) or group size (mode 4). */
	public final int[] pileParam;

	/** Offset between card groups in mode 4. */
	public final float[] cascadeDx;
	public final float[] cascadeDy;

	/** Button rectangles; 0 is undo. */
	public final RectF[] slotRects;

	// --- Helpers ------------------------------------------------------------

	public final CardRenderer cardRenderer;
	public final ButtonPainter2 paintSet;

	/** Minimum finger travel before a grab becomes a drag. */
	public final float touchSlop;

	/** Card geometry, recomputed by {@link #computeCardSize}. */
	public float cardWidth;
	public float cardHeight;
	public float cardGap;

	/**
	 * Board area left beside or above the buttons, recomputed by
	 * {@link #layoutBoard} whenever the size changes.
	 */
	public final RectF tableauRect = new RectF();
	public int lastWidth = -1;
	public int lastHeight = -1;

	/** True when the last {@link #layoutBoard} arranged the landscape board. */
	public boolean isLandscape;

	/** Whether each card lies face up. */
	public final boolean[] faceUp = new boolean[104];

	// --- Card movement animation --------------------------------------------

	/** Start position of each card's slide animation. */
	public final float[] moveFromX = new float[104];
	public final float[] moveFromY = new float[104];

	public final long[] moveStartTime = new long[104];

	/** When each card's face-up flip began; 0 = idle. */
	public final long[] flipStartTime = new long[104];

	/** Scratch position buffers used by {@link #snapshotPositions()}/{@link #settleCards()}. */
	public final float[] savedX = new float[104];
	public final float[] savedY = new float[104];

	/** Scratch face-up copy + membership mask used by the settle diff. */
	public final boolean[] savedFaceUp = new boolean[104];
	public final boolean[] snapshotFlags = new boolean[104];

	/** Card position computed by {@link #layoutCardPosition} / {@link #updateCardPosition}. */
	public float curX, curY;

	/** Current step per face-up and per face-down card in a fanned pile. */
	public float dragOffsetX, dragOffsetY;

	// --- Drag state ---------------------------------------------------------

	/** Pile touched on ACTION_DOWN ({@code -1} when none). */
	public int dragPile = -1;

	public int dragIndex = -1;

	/** True when the touched card may be dragged. */
	public boolean canDrop;

	/** True once the finger moved past the touch slop. */
	public boolean isDragging;

	/** Where the finger went down. */
	public float touchDownX, touchDownY;

	/** Accumulated finger delta while dragging. */
	public float dragDeltaX, dragDeltaY;

	/** Button currently pressed, -1 = none. */
	public int pressedSlot = -1;

	/** Blocks moves and undo while set. */
	public boolean isLocked;

	// --- Win cascade animation ---------------------------------------------

	public boolean isAnimating;
	public long animEndTime;
	public long lastAnimTime;

	public final float[] flyX = new float[104];
	public final float[] flyY = new float[104];
	public final float[] flyVelocityX = new float[104];
	public final float[] flyVelocityY = new float[104];
	public final long[] flyStartTime = new long[104];
	public final int[] flyCounts = new int[104];
	public final Random random = new Random();

	// --- Session state ------------------------------------------------------

	/** Bumped on every new game so delayed work can tell it is stale. */
	public int sessionId;

	public int moveCount;
	public long startTime;
	public long elapsedTime;

	/** Toast text and the time it disappears. */
	public String message;
	public long messageEndTime;

	/** Undo snapshots taken before every move. */
	public final ArrayList undoStack = new ArrayList<>();

	/** Card drawn with a highlight, -1 = none. */
	public int highlightIndex = -1;

	public SolitaireView(GameActivity parent, int columns, int slotCount) {
		super(parent);
		this.columnCount = (byte) columns;
		pileCards = new int[columns][104];
		pileSize = new int[columns];
		pileX = new float[columns];
		pileY = new float[columns];
		pileBottom = new float[columns];
		pileType = new int[columns];
		pileParam = new int[columns];
		cascadeDx = new float[columns];
		cascadeDy = new float[columns];
		slotRects = new RectF[slotCount];
		for (int i = 0; i < slotCount; i++) slotRects[i] = new RectF();
		float density = getResources().getDisplayMetrics().density;
		cardRenderer = new CardRenderer(density);
		paintSet = new ButtonPainter2(density);
		touchSlop = ViewConfiguration.get(parent).getScaledTouchSlop();
	}

	// --- Cards --------------------------------------------------------------

	public static int getRank(int id) {
		// Ranks run 1 (ace) to 13. Ids up to 103 repeat every 13: 14 and 66 both give 2.
		return id % 13 + 1;
	}

	/**
	 * Saves an undo snapshot of the current board state.
	 * Called at the start of every state-changing action.
	 */
	public final void saveSnapshot() {
		int columns = columnCount;
		// Layout of a snapshot: one array per pile, then the 104 face-up flags as 1 or 0, then
		// {moveCount, getBonus()}. undo() reads back the same layout.
		int[][] snapshot = new int[columns + 2][];
		for (int i = 0; i < columns; i++) snapshot[i] = Arrays.copyOf(pileCards[i], pileSize[i]);
		int[] facing = new int[104];
		for (int i = 0; i < 104; i++) facing[i] = faceUp[i] ? 1 : 0;
		snapshot[columns] = facing;
		snapshot[columns + 1] = new int[]{
				moveCount,
				getBonus()
		};
		ArrayList stack = undoStack;
		stack.add(snapshot);
		// At most 300 undo steps are kept; the oldest is dropped first.
		if (stack.size() > 300) stack.remove(0);
	}

	// --- Board rendering ----------------------------------------------------

	@Override
	public final void drawGame(Canvas canvas) {
		if (!layoutBoard()) return;
		long now = SystemClock.uptimeMillis();

		int background = getBackgroundColor();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		final boolean darkMode = isDarkMode();
		// Darken the felt in dark mode.
		if (darkMode) background = ColorUtil.blend(background, 0.3f, 0xff000000);
		cardRenderer.drawTableBackground(canvas, viewWidth, viewHeight, background);
		if (this instanceof TabletLayout) {
			float d = dp(4), half = d * 0.5f;
			Paint p = paintSet.paint;
			p.setShader(null);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(d);
			p.setColor(0xff3a2216);
			RectF rect = paintSet.bounds;
			float vw = viewWidth, vh = viewHeight;
			rect.set(half, half, vw - half, vh - half);
			canvas.drawRect(rect, p);
			p.setStrokeWidth(d);
			rect.set(half, half, vw - half, vh - half);
			canvas.drawRoundRect(rect, d * 3, d * 3, p);
			float pd = paintSet.density;
			p.setStrokeWidth(Math.max(1, 1.4f * pd));
			p.setColor(0xffd9b25e);
			rect.set(d, d, vw - d, vh - d);
			canvas.drawRoundRect(rect, d * 3 * 0.6f, d * 3 * 0.6f, p);
			p.setStrokeWidth(Math.max(1, 1 * pd));
			p.setColor(0x80000000);
			rect.inset(1.6f * pd, 1.6f * pd);
			canvas.drawRoundRect(rect, d * 3 * 0.5f, d * 3 * 0.5f, p);
			p.setStrokeWidth(Math.max(1, 0.8f * pd));
			p.setColor(0x33ffe6a8);
			rect.set(pd, pd, vw - pd, vh - pd);
			canvas.drawRect(rect, p);
			p.setStyle(Paint.Style.FILL);
		}

		final int[][] pile = pileCards;
		final int[] size = pileSize;
		final int[] type = pileType;
		final int[] param = pileParam;
		final long[] moveStartTime = this.moveStartTime;

		// Pile slots and resting cards first; moving cards are drawn above them.
		for (int p = 0; p < columnCount; p++) {
			drawPile(canvas, p);
			int n = size[p];
			// Cards launch top card first, so the flying cards of a pile always form a run at its
			// top. Trimming that run leaves only the cards still at rest; the flying ones are
			// drawn later at their own positions.
			if (isAnimating) {
				while (n > 0 && isCardAnimating(pile[p][n - 1], now)) n--;
			}
			int from = 0;
			switch (type[p]) {
				case 0:
					// A stacked pile shows only its top card and the one beneath, which is seen
					// once the top card is lifted or sliding away.
					from = Math.max(0, n - 2);
					break;
				case 2: case 3:
					// Spread piles draw their pileParam spread cards and the card beneath them;
					// deeper cards are hidden under the base.
					from = Math.max(0, n - param[p] - 1);
					break;
			}
			for (int i = from; i < n; i++) {
				// Cascaded piles draw only the first card of each group.
				if (type[p] == 4 && i % Math.max(1, param[p]) != 0) continue;
				int c = pile[p][i];
				long started = moveStartTime[c];
				// Cards in the first 190 ms of a slide, or with a start still in the future, are
				// drawn in the next pass above the resting cards.
				if (started != 0 && now - started < 190) continue;
				// Dragged cards are drawn last, over everything.
				if (isDragging && p == dragPile && i >= dragIndex) continue;
				layoutCardPosition(p, i);
				drawCard(canvas, c, curX, curY, now);
			}
		}

		// Sliding, dragged and flying cards get full highlight; it goes back to 0 after the
		// cascade.
		cardRenderer.highlight = 1f;
		// Cards still sliding to their place.
		boolean repaint = false;
		for (int p = 0; p < columnCount; p++) {
			for (int i = 0, n = size[p]; i < n; i++) {
				int c = pile[p][i];
				long started = moveStartTime[c];
				if (started == 0 || now - started >= 190) continue;
				if (isDragging && p == dragPile && i >= dragIndex) continue;
				if (isCardAnimating(c, now)) continue;
				updateCardPosition(p, i, now);
				drawCard(canvas, c, curX, curY, now);
				repaint = true;
			}
		}
		if (isDragging && dragPile >= 0) {
			for (int i = dragIndex; i < size[dragPile]; i++) {
				updateCardPosition(dragPile, i, now);
				drawCard(canvas, pile[dragPile][i], curX, curY, now);
			}
		}

		if (isAnimating) {
			long last = lastAnimTime;
			// Seconds since the last frame, capped at 0.05 so a stalled frame cannot throw cards
			// far. The first frame after a launch (lastAnimTime 0) moves nothing.
			float step = last == 0 ? 0 : Math.min(0.05f, (now - last) / 1000f);
			lastAnimTime = now;
			// A card's top sits here when its bottom touches the board's lower edge.
			float floor = tableauRect.bottom - cardHeight;
			float gravity = dp(2100);
			for (int p = 0; p < columnCount; p++) {
				for (int i = 0, n = size[p]; i < n; i++) {
					int c = pile[p][i];
					if (now < flyStartTime[c]) continue;
					flyVelocityY[c] += gravity * step;
					flyX[c] += flyVelocityX[c] * step;
					flyY[c] += flyVelocityY[c] * step;
					// Bounce off the floor; hard bounces throw sparks.
					if (flyY[c] > floor && flyVelocityY[c] > 0) {
						flyY[c] = floor;
						// Each bounce keeps 72 % of the speed: hitting at dp(1000) per second
						// rebounds at dp(720).
						flyVelocityY[c] = -flyVelocityY[c] * 0.72f;
						// Sparks only for rebounds faster than dp(240) per second, and only while
						// the card is at least partly on screen.
						if (flyVelocityY[c] < -dp(240) && flyX[c] > -cardWidth
								&& flyX[c] < getWidth()) {
							particles.burst(flyX[c] + cardWidth * 0.5f,
									floor + cardHeight, 90f, 0xffffc233, 3);
						}
					}
				}
			}
			// Drawn from the last pile back to the first, so cards of earlier piles end up on top.
			for (int p = columnCount - 1; p >= 0; p--) {
				for (int i = 0, n = size[p]; i < n; i++) {
					int c = pile[p][i];
					if (!isCardAnimating(c, now)) continue;
					// Cards fully past the left or right edge keep moving but are not drawn.
					if (flyX[c] <= -cardWidth || flyX[c] >= getWidth()) continue;
					drawCard(canvas, c, flyX[c], flyY[c], now);
				}
			}
			if (now >= animEndTime) isAnimating = false;
			else repaint = true;
		}
		cardRenderer.highlight = 0f;
		if (repaint) postInvalidateOnAnimation();

		final boolean enabled = isDarkMode();
		for (int i = 0; i < slotRects.length; i++) {
			RectF r = slotRects[i];
			// Undo is dimmed in exactly the cases undo() ignores.
			boolean dimmed = i == 0 && (undoStack.isEmpty() || isLocked || gameRunning);
			boundsRect.set(r);
			if (i == pressedSlot) boundsRect.offset(0, dp(2));
			float slotRadius = boundsRect.height() * 0.5f;
			int innerFill = enabled ? 0xff1e2127 : 0xff262a31;
			boolean leadingSlot = (i % 2 == 0);
			boolean activeSlot = (i == pressedSlot);
			paintSet.drawCard(canvas, boundsRect, slotRadius, innerFill, leadingSlot, activeSlot);
			int labelText = dimmed ? 0x80f6eedb : 0xfff6eedb;
			String label = getSlotLabel(i);
			textPaint.setTextSize(dp(15));
			float labelW = textPaint.measureText(label);
			float maxLabelW = r.width() - dp(12);
			// A label wider than the button minus dp(12) shrinks in proportion: 100 px of text in
			// 80 px of room is drawn at 80 % of dp(15).
			float labelFontSize = labelW > maxLabelW
					? dp(15) * maxLabelW / labelW : dp(15);
			drawLabel(canvas, label, boundsRect.centerX(),
					boundsRect.centerY() - dp(1.5f), labelFontSize, labelText);
		}

		String hint = null;
		if (moveCount == 0 && !isLocked) hint = getHowToText();
		if (hint != null) {
			float top = 0f;
			for (int p = 0; p < columnCount; p++) {
				int n = size[p];
				if (n > 0) {
					layoutCardPosition(p, n - 1);
					top = Math.max(top, curY + cardHeight);
				} else {
					top = Math.max(top, pileY[p] + cardHeight);
				}
			}
			textPaint.setTextSize(dp(14));
			float w = textPaint.measureText(hint);
			float hs = w > tableauRect.width() - dp(16)
					? dp(14) * (tableauRect.width() - dp(16)) / w : dp(14);
			float hy = tableauRect.bottom - dp(14);
			// The hint is shown only if it clears the lowest card or empty slot by dp(6);
			// otherwise it is left out, not moved.
			if (hy - hs > top + dp(6)) {
				drawLabel(canvas, hint, tableauRect.centerX(), hy, hs, 0xffe6cc8c);
			}
		}

		// Message toast.
		if (message != null && now < messageEndTime) {
			textPaint.setTextSize(dp(15));
			float w = textPaint.measureText(message);
			w = Math.min(w, tableauRect.width() - dp(40));
			float cy = MathUtils3.heightFraction(
					tableauRect, 0.72f, tableauRect.top);
			boundsRect.set(tableauRect.centerX() - w * 0.5f - dp(16), cy - dp(20),
					tableauRect.centerX() + w * 0.5f + dp(16), cy + dp(20));
			strokePaint.setColor(0xe6202226);
			canvas.drawRoundRect(boundsRect, dp(20), dp(20), strokePaint);
			float toastSize = dp(15);
			float tw2 = textPaint.measureText(message);
			// Shrinks the text when w was clamped to the board width minus dp(40).
			if (tw2 > w) toastSize = toastSize * w / tw2;
			drawLabel(canvas, message, boundsRect.centerX(), boundsRect.centerY(),
					toastSize, 0xffffffff);
		}

	}

	public final boolean isRedCard(int cardId) {
		return CardRenderer.isRedSuit(getSuit(cardId));
	}

	/** Extra per-game value saved with each undo snapshot (default: 0). */
	public int getBonus() {
		return 0;
	}

	/**
	 * Puts the position of the card at {@code slot} of {@code p} into
	 * {@link #curX}/{@link #curY}, including drag offset and slide animation.
	 */
	public final void updateCardPosition(int p, int slot, long now) {
		int id = pileCards[p][slot];
		layoutCardPosition(p, slot);
		// Dragged cards follow the finger and ignore any slide in progress.
		if (isDragging && p == dragPile && slot >= dragIndex) {
			curX += dragDeltaX;
			curY += dragDeltaY;
			return;
		}
		long started = moveStartTime[id];
		if (started != 0L) {
			float t = (now - started) / 190f;
			// A start in the future, as set by startCollapse, holds the card at its start point.
			if (t < 0f) {
				curX = moveFromX[id];
				curY = moveFromY[id];
				return;
			}
			// From t >= 1 on, the card stays at its layout spot; moveStartTime is left set and
			// only compared against 190 ms.
			if (t < 1f) {
				float rest = 1f - t;
				float ease = 1.0f - rest * rest * rest;
				float fromX = moveFromX[id];
				curX = MathUtils3.blend(curX, fromX, ease, fromX);
				float fromY = moveFromY[id];
				curY = MathUtils3.blend(curY, fromY, ease, fromY);
			}
		}
	}

	public int getSuit(int cardId) {
		// Suits wrap every 52 ids: 14 and 66 both give suit 1.
		return cardId / 13 % 4;
	}

	/** Top card of {@code pile}, or -1 when it is empty. */
	public final int getTopCard(int pile) {
		int n = pileSize[pile];
		if (n == 0) return -1;
		return pileCards[pile][n - 1];
	}

	/** Moves the cards from {@code index} of {@code sourcePile} onto {@code targetPile}. */
	public final void moveCards(int sourcePile, int index, int targetPile) {
		int[] size = pileSize;
		// Moves the run from index to the top; index equal to the size moves nothing. The target
		// row holds at most 104 cards.
		int count = size[sourcePile] - index;
		System.arraycopy(pileCards[sourcePile], index, pileCards[targetPile], size[targetPile], count);
		size[targetPile] += count;
		size[sourcePile] = index;
	}

	/** Restores the last undo snapshot; undoing also counts as a move. */
	public final void undo() {
		ArrayList stack = undoStack;
		if (!stack.isEmpty() && !isLocked && !gameRunning) {
			int[][] snapshot = (int[][]) MathUtils3.removeFromEnd(1, stack);
			// Records where the cards are now before the piles are overwritten, so settleCards can
			// slide them to the restored spots.
			snapshotPositions();
			int columns = columnCount;
			for (int i = 0; i < columns; i++) {
				int[] cards = snapshot[i];
				pileSize[i] = cards.length;
				System.arraycopy(cards, 0, pileCards[i], 0, cards.length);
			}
			for (int i = 0; i < 104; i++) faceUp[i] = snapshot[columns][i] == 1;
			int[] extra = snapshot[columns + 1];
			// Undo counts as a move: a snapshot saved at 5 moves restores to 6.
			moveCount = extra[0] + 1;
			onRestoreExtra(extra[1]);
			settleCards();
			updateScore(moveCount);
			notifyState(FeedbackType.CARD_SLIDE);
		}
	}

	// --- Layout ------------------------------------------------------------------

	/** Places the card at {@code slot} of {@code pile} into {@link #curX}/{@link #curY}. */
	public final void layoutCardPosition(int p, int slot) {
		float x = pileX[p];
		float y = pileY[p];
		switch (pileType[p]) {
			case 4: {
				// Each group of pileParam cards shares a spot, offset by the cascade step.
				float s = slot / Math.max(1, pileParam[p]);
				x += cascadeDx[p] * s;
				y += cascadeDy[p] * s;
				break;
			}
			case 1:
			if (slot > 0) {
				int n = pileSize[p];
				float full = cardHeight * 0.27f, compact = cardHeight * 0.12f;
				float f = 0f, d = 0f;
				int[] ids = pileCards[p];
				// Gaps are summed for every card but the top one, as only those take room.
				for (int i = 0; i < n - 1; i++) {
					if (faceUp[ids[i]]) f += full;
					else d += compact;
				}
				// Face-up cards step further than face-down ones; the fan is
				// squeezed (down to 15 %) to stay above pileBottom.
				float span = pileBottom[p] - pileY[p] - cardHeight;
				// Example: cardHeight 140 gives steps of 37.8 and 16.8; with span 300 and gaps
				// summing to 400, every step is scaled by 0.75. A zero or negative span still
				// leaves 15 %.
				float fanScale = (f + d) > span && f + d > 0
						? Math.max(0.15f, span / (f + d)) : 1f;
				// Written as a side effect; these hold the scaled steps of the last mode 1 pile
				// laid out.
				dragOffsetX = full * fanScale;
				dragOffsetY = compact * fanScale;
				int[] cids = pileCards[p];
				for (int i = 0; i < slot; i++) {
					y += faceUp[cids[i]] ? dragOffsetX : dragOffsetY;
				}
			}
			break;
			case 2:
			case 3:
			if (slot > 0) {
				// Counts from the card just under the spread: size 10 with pileParam 3 puts slot 7
				// at the base and gives slots 8 and 9 the values 1 and 2.
				int above = slot - Math.max(0, pileSize[p] - pileParam[p]);
				if (above > 0) {
					// Only the top pileParam cards are spread.
					if (pileType[p] == 2) x = MathUtil.scaleOffset(above, cardWidth, 0.34f, x);
					else y = MathUtil.scaleOffset(above, cardHeight, 0.26f, y);
				}
			}
			break;
		}
		curX = x;
		curY = y;
	}

	// --- Input ---------------------------------------------------------------------

	@Override
	public void onPlayTouch(MotionEvent event) {
		if (!layoutBoard()) return;
		final float x = event.getX(), y = event.getY();
		final int action = event.getActionMasked();
		final float[] left = pileX;
		final int n = columnCount;
		final int[] size = pileSize;
		final float[] top = pileY;
		final RectF[] slots = slotRects;
		final RectF r = boundsRect;
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				pressedSlot = -1;
				dragPile = -1;
				canDrop = false;
				isDragging = false;
				int len = slots.length;
				// Buttons are checked first, with dp(4) of extra margin, and win over any card
				// beneath.
				for (int i = 0; i < len; i++) {
					r.set(slots[i]);
					r.inset(-dp(4), -dp(4));
					if (r.contains(x, y)) {
						pressedSlot = i;
						return;
					}
				}
				// While locked or running, only buttons react to a press.
				if (isLocked || gameRunning) return;
				touchDownX = x;
				touchDownY = y;
				dragPile = -1;
				dragIndex = -1;
				float slop = cardGap * 0.5f;
				// Piles last to first and cards top down, the reverse of draw order, so the card
				// drawn on top is the one grabbed.
				scan:
				for (int p = n - 1; p >= 0; p--) {
					// Fanned piles can be grabbed at any card, others only at the top.
					int from = pileType[p] == 1 ? 0 : Math.max(0, size[p] - 1);
					for (int i = size[p] - 1; i >= from; i--) {
						layoutCardPosition(p, i);
						if (x >= curX - slop && x <= curX + cardWidth + slop
								&& y >= curY - slop && y <= curY + cardHeight + slop) {
							dragPile = p;
							dragIndex = i;
							break scan;
						}
					}
					// An empty pile is grabbed with index -1; canDrop stays false for it, so it
					// can only be tapped.
					if (size[p] == 0 && x >= left[p] - slop
								&& x <= left[p] + cardWidth + slop
							&& y >= top[p] - slop && y <= top[p] + cardHeight + slop) {
						dragPile = p;
						dragIndex = -1;
						break;
					}
				}
				// A grab can be dragged only if the game allows moving from it.
				canDrop = dragPile >= 0 && dragIndex >= 0 && isPileEnd(dragPile, dragIndex);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			if (!canDrop || isLocked) break;
			// The grab only becomes a drag once the finger passes the touch slop.
			if (!isDragging && Math.hypot(x - touchDownX, y - touchDownY) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				dragDeltaX = x - touchDownX;
				dragDeltaY = y - touchDownY;
			}
			break;
			case MotionEvent.ACTION_UP:
			if (pressedSlot >= 0) {
				int slot = pressedSlot;
				pressedSlot = -1;
				r.set(slots[slot]);
				// A button fires only if the finger lifts within dp(10) of it; sliding off cancels
				// the press.
				r.inset(-dp(10), -dp(10));
				if (r.contains(x, y)) {
					notifyState(FeedbackType.TAP);
					onCardTapped(slot);
				}
				break;
			}
			if (isLocked) {
				isDragging = false;
				break;
			}
			boolean dragging = isDragging;
			int grabbed = dragPile;
			if (dragging) {
				// Drop on the allowed pile the dragged card overlaps most; a
				// finger over the pile adds a small bonus.
				layoutCardPosition(grabbed, dragIndex);
				// The drop rectangle is where the grabbed card is drawn: its layout spot plus the
				// finger's travel.
				float overlapLeft = curX + dragDeltaX;
				layoutCardPosition(grabbed, dragIndex);
				float overlapTop = curY + dragDeltaY;
				int target = -1;
				float bestOverlap = 0f;
				for (int d = 0; d < n; d++) {
					if (d == grabbed) continue;
					float dx;
					if (size[d] == 0) {
						dx = left[d];
					} else {
						layoutCardPosition(d, size[d] - 1);
						dx = curX;
					}
					float dy;
					if (size[d] == 0) {
						dy = top[d];
					} else {
						layoutCardPosition(d, size[d] - 1);
						dy = curY;
					}
					float overlapW = Math.min(overlapLeft + cardWidth, dx + cardWidth)
							- Math.max(overlapLeft, dx);
					float overlapH = Math.min(overlapTop + cardHeight, dy + cardHeight)
							- Math.max(overlapTop, dy);
					// The finger test covers the whole pile, from its slot top to the bottom of
					// its top card, widened by cardGap.
					boolean hit = x >= dx - cardGap && x <= dx + cardWidth + cardGap
							&& y >= top[d] - cardGap
							&& y <= Math.max(dy + cardHeight, top[d] + cardHeight)
							+ cardGap;
					float area = overlapW > 0 && overlapH > 0
							? overlapW * overlapH : 0f;
					// The bonus of 1 lets a drop count with no overlap and tips near ties toward
					// the pile under the finger. An area of 0 never wins, and only piles canMoveTo
					// accepts compete.
					if (hit) area += 1f;
					if (area > bestOverlap && canMoveTo(grabbed, dragIndex, d)) {
						bestOverlap = area;
						target = d;
					}
				}
				if (target >= 0) commitMove(grabbed, dragIndex, target);
				else {
					// Records positions while isDragging is still true, so the cards are saved
					// where the finger left them; settleCards then lays them out without the drag
					// offset and they slide back.
					snapshotPositions();
					settleCards();
					reportState(FeedbackType.WRONG, 0.5f);
				}
			} else if (grabbed >= 0) {
				// A tap without dragging.
				onCardReleased(grabbed, dragIndex);
			}
			dragPile = -1;
			break;
			case MotionEvent.ACTION_CANCEL:
			pressedSlot = -1;
			// A cancelled drag slides back like a refused drop.
			if (isDragging) {
				snapshotPositions();
				settleCards();
			}
			isDragging = false;
			dragPile = -1;
			break;
		}
	}

	/** A button was tapped (0 = undo, others are game-specific). */
	public abstract void onCardTapped(int slot);

	/** A card or empty pile was tapped without dragging ({@code index} is -1 for an empty pile). */
	public abstract void onCardReleased(int pile, int index);

	public abstract void onStateChanged();

	/** Button label: undo for slot 0, hint otherwise. */
	public String getSlotLabel(int slot) {
		int id = slot == 0 ? com.system.launcher.ios14.R.string.g_cards_undo
				: com.system.launcher.ios14.R.string.g_cards2_hint;
		return getLocalizedString(new Object[0], id);
	}

	/**
	 * Whether the cards from {@code index} of {@code sourcePile} may go onto
	 * {@code targetPile}. Piles 0 and 1 never take cards; piles 2 to 5 take
	 * single cards of the same suit building up from the ace; later piles take
	 * alternating colours building down from the king.
	 */
	public boolean canMoveTo(int sourcePile, int index, int targetPile) {
		if (targetPile != 0 && targetPile != 1 && targetPile != sourcePile) {
			int card = pileCards[sourcePile][index];
			int count = pileSize[sourcePile] - index;
			int topCard = getTopCard(targetPile);
			// Example: onto a face-up red 7, a black 6 fits on any pile from 6 on; on piles 2 to
			// 5, a single 8 of that 7's suit fits.
			if (targetPile < 6 ? count == 1 && (topCard < 0 ? getRank(card) == 1
					: getSuit(topCard) == getSuit(card) && getRank(card) == getRank(topCard) + 1)
					: topCard < 0 ? getRank(card) == 13
					: faceUp[topCard] && isRedCard(topCard) != isRedCard(card)
							&& getRank(topCard) == getRank(card) + 1) {
				return true;
			}
		}
		return false;
	}

	/** Whether a drag may start at {@code index} of {@code pile}. */
	public boolean isPileEnd(int pile, int index) {
		// Drags start only from the top card of piles 0 to 6; a grab anywhere else ends as a tap.
		return pile < 7 && index >= 0 && index == pileSize[pile] - 1;
	}

	/** Draws one card, with the flip animation while it turns face up. */
	public final void drawCard(Canvas canvas, int card, float x, float y, long now) {
		long flipStart = flipStartTime[card];
		float t;
		if (flipStart == 0L) {
			t = 1f;
		} else {
			// The flip takes 220 ms; a start still in the future gives t < 0 and shows the back.
			t = (now - flipStart) / 220f;
		}
		CardRenderer renderer = cardRenderer;
		if (t < 0f) {
			renderer.drawCardBack(canvas, x, y, cardWidth, cardHeight);
			// Keeps frames coming until the delayed flip begins.
			postInvalidateOnAnimation();
			return;
		}
		// A flip plays only while the card is face up; a face-down card with a flip time just
		// shows its back.
		if (t < 1f && faceUp[card]) {
			// Squeeze horizontally, swap to the face halfway and lift slightly.
			double angle = t * Math.PI;
			float scaleX = Math.abs((float) Math.cos(angle));
			float lift = (float) Math.sin(angle);
			float savedHighlight = renderer.highlight;
			renderer.highlight = Math.max(savedHighlight, lift);
			canvas.save();
			// At t = 0.25 the card is about 71 % wide and 4.9 % taller; the 0.02 floor keeps the
			// scale above zero at t = 0.5.
			canvas.scale(Math.max(0.02f, scaleX), lift * 0.07f + 1f,
					cardWidth / 2f + x, cardHeight / 2f + y);
			if (t < 0.5f) {
				renderer.drawCardBack(canvas, x, y, cardWidth, cardHeight);
			} else {
				renderer.drawCardFace(canvas, x, y, cardWidth, cardHeight,
						getRank(card), getSuit(card), 0);
			}
			canvas.restore();
			renderer.highlight = savedHighlight;
			postInvalidateOnAnimation();
			return;
		}
		if (faceUp[card]) {
			renderer.drawCardFace(canvas, x, y, cardWidth, cardHeight,
					getRank(card), getSuit(card), card == highlightIndex ? 0xffffc233 : 0);
			return;
		}
		renderer.drawCardBack(canvas, x, y, cardWidth, cardHeight);
	}

	/** Moves the cards from {@code index} of {@code sourcePile} onto {@code targetPile}, with undo and animation. */
	public final void commitMove(int sourcePile, int index, int targetPile) {
		// Saved before the move, so undo restores the board as it was, with the move count from
		// before incrementMoves.
		saveSnapshot();
		// Remember the on-screen spots so the moved cards slide from there.
		snapshotPositions();
		moveCards(sourcePile, index, targetPile);
		incrementMoves();
		onStateChanged();
		settleCards();
		notifyState(FeedbackType.CARD_PLACE);
	}

	/** Records the on-screen position and facing of every card. */
	public final void snapshotPositions() {
		// Lays out first so the recorded spots match the current board size.
		layoutBoard();
		long now = SystemClock.uptimeMillis();
		// Marks the cards present now; settleCards animates only marked cards.
		boolean[] shown = snapshotFlags;
		Arrays.fill(shown, false);
		for (int p = 0; p < columnCount; p++) {
			for (int i = 0, n = pileSize[p]; i < n; i++) {
				int id = pileCards[p][i];
				// Uses the drawn position, including the drag offset and partial slides, so the
				// next slide starts from what is on screen.
				updateCardPosition(p, i, now);
				savedX[id] = curX;
				savedY[id] = curY;
				boolean fd = faceUp[id];
				savedFaceUp[id] = fd;
				shown[id] = true;
			}
		}
	}

	// --- Geometry -----------------------------------------------------------------

	/** Animates cards that moved or turned face up since {@link #snapshotPositions}. */
	public final void settleCards() {
		long now = SystemClock.uptimeMillis();
		for (int p = 0; p < columnCount; p++) {
			for (int i = 0, n = pileSize[p]; i < n; i++) {
				int id = pileCards[p][i];
				if (!snapshotFlags[id]) continue;
				layoutCardPosition(p, i);
				// A change of half a pixel or less starts no slide.
				if (Math.abs(curX - savedX[id]) > 0.5f
						|| Math.abs(curY - savedY[id]) > 0.5f) {
					moveFromX[id] = savedX[id];
					moveFromY[id] = savedY[id];
					moveStartTime[id] = now;
				}
				// Only face down to face up starts a flip; turning face down changes the picture
				// at once.
				if (!savedFaceUp[id] && faceUp[id]) flipStartTime[id] = now;
			}
		}
		// The drag ends here, so later layouts ignore the drag offset.
		isDragging = false;
		invalidate();
	}

	/** Sizes card geometry to fit a columns x rows area. */
	public final void computeCardSize(float width, float columns, float height, float rows) {
		// Room for the cards plus one more gap than cards, gaps being 10 % of a card's width
		// across and 8 % down, and heights divided by the 1.4 aspect. Example: width 890 over 8
		// columns gives 100; height 2000 over 3.6 rows gives about 360, so the card is 100 by 140
		// with a gap of 10.
		float byWidth = width / (columns + (columns + 1) * 0.10f);
		float byHeight = height / (rows + (rows + 1) * 0.08f) / 1.4f;
		// Never wider than dp(110).
		cardWidth = Math.min(Math.min(byWidth, byHeight), dp(110));
		cardHeight = cardWidth * 1.4f;
		cardGap = cardWidth * 0.10f;
	}

	/** Computes the orientation-aware board rectangles; false when unmeasured. */
	public final boolean layoutBoard() {
		int width = getWidth(), height = getHeight();
		if (width <= 0 || height <= 0) return false;
		// Cached by size; onSizeChanged resets lastWidth to force a new pass.
		if (width == lastWidth && height == lastHeight) return true;
		lastWidth = width;
		lastHeight = height;
		isLandscape = width > height;

		RectF[] rects = slotRects;
		final int n = rects.length;
		// Edge margin is dp(9) for TabletLayout and dp(6) otherwise.
		float safe = dp(this instanceof TabletLayout ? 9 : 6), w, h, rowTop;
		if (isLandscape) {
			// Buttons stacked down the left side.
			float stack = dp(44);
			w = Math.min(dp(108), width * 0.16f);
			h = stack;
			rowTop = safe;
			for (int i = 0; i < n; i++) {
				float sy = rowTop + i * (h + dp(8));
				rects[i].set(safe, sy, safe + w, sy + h);
			}
			// The board area excludes the button column and its margin.
			tableauRect.set(safe * 2 + w, safe, width - safe, height - safe);
		} else {
			// Buttons in a single row along the bottom.
			h = dp(44);
			// Each button gets an equal share, at most dp(150), and the row is centred.
			w = Math.min(dp(150), (width - safe * (n + 1)) / (float) n);
			float used = w * n + dp(10) * (n - 1);
			float sx = (width - used) * 0.5f;
			for (int i = 0; i < n; i++) {
				float sx2 = sx + i * (w + dp(10));
				rects[i].set(sx2, height - safe - h, sx2 + w, height - safe);
			}
			// The board area ends above the button row and its margin.
			tableauRect.set(safe, safe, width - safe, height - safe * 2 - h);
		}
		layoutPiles();
		return true;
	}

	public int getBackgroundColor() {
		return 0xff2f6b2c;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		lastWidth = -1; // recompute orientation-aware rects before the next draw
	}

	// --- Feedback -----------------------------------------------------------------

	/** Shows {@code text} as a toast over the board for a little over two seconds. */
	public final void showMessage(String text) {
		message = text;
		messageEndTime = SystemClock.uptimeMillis() + 2200;
		// Forces a redraw after the 2.2 s expiry so the toast goes away even when nothing else
		// repaints.
		postInvalidateDelayed(2300);
		invalidate();
	}

	/** Help line shown under the board before the first move. */
	public String getHowToText() {
		return getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_fairway_howto);
	}

	/** Runs {@code runnable} after a delay, tagged with the current session. */
	public final void postWithDelay(Runnable runnable, long delay) {
		postDelayed(new DeferredUpdate(this, sessionId, runnable,
				(byte) 8), delay);
	}

	// --- Win cascade --------------------------------------------------------------

	/** True once the card has been launched in the win cascade. */
	public final boolean isCardAnimating(int c, long now) {
		return isAnimating && now >= flyStartTime[c];
	}

	/**
	 * Positions the piles for the current board area: eight piles along the
	 * top (or split four a side in landscape) and eight fanned piles.
	 */
	public void layoutPiles() {
		boolean landscape = isLandscape;
		float[] ys = pileY;
		float[] xs = pileX;
		RectF area = tableauRect;
		if (landscape) {
			computeCardSize(area.width(), 12f, area.height(), 2.6f);
			float step = cardWidth + cardGap;
			// Twelve columns centred: 12 cards and 13 gaps span the width, and left is the first
			// card's x.
			float left = (area.width() - (13f * cardGap + cardWidth * 12f)) / 2f + area.left + cardGap;
			float top = area.top + cardGap;
			// Two columns of two piles on each side, fanned piles between them.
			for (int i = 0; i < 4; i++) {
				int column = i % 2;
				xs[i] = column * step + left;
				float row = i / 2;
				ys[i] = MathUtils3.chainedMulAdd(cardGap, 2.0f, cardHeight, row, top);
				// Piles 4 to 7 mirror piles 0 to 3 in columns 10 and 11; piles 8 to 15 fill
				// columns 2 to 9.
				xs[i + 4] = (column + 10) * step + left;
				ys[i + 4] = ys[i];
			}
			for (int i = 0; i < 8; i++) {
				xs[i + 8] = (i + 2) * step + left;
				ys[i + 8] = top;
			}
		} else {
			computeCardSize(area.width(), 8f, area.height(), 3.6f);
			float step = cardWidth + cardGap;
			float left = (area.width() - (9f * cardGap + cardWidth * 8f)) / 2f + area.left + cardGap;
			float top = area.top + cardGap;
			// Eight piles in the top row, the fanned piles below.
			for (int i = 0; i < 4; i++) {
				xs[i] = i * step + left;
				ys[i] = top;
				xs[i + 4] = (i + 4) * step + left;
				ys[i + 4] = top;
			}
			for (int i = 0; i < 8; i++) {
				xs[i + 8] = i * step + left;
				// The fanned row starts three gaps below the bottom of the top row's cards.
				ys[i + 8] = cardGap * 3f + (cardHeight + top);
			}
		}
		// Needs at least 16 piles. Piles 8 to 15 are made fanned on every layout and may reach the
		// board bottom less one gap.
		for (int i = 0; i < 8; i++) {
			pileType[i + 8] = 1;
			pileBottom[i + 8] = area.bottom - cardGap;
		}
	}

	/** Restores the value saved from {@link #getBonus()} on undo (default: none). */
	public void onRestoreExtra(int e) {
	}

	/** Draws the slot outline and extras of one pile behind its cards. */
	public void drawPile(Canvas c, int pile) {
		cardRenderer.drawSlot(pileX[pile], pileY[pile], cardWidth, cardHeight, -1, c, null);
		// Pile 7 shows its card count under its slot.
		if (pile == 7) {
			String t = String.valueOf(pileSize[7]);
			drawLabel(c, t, pileX[pile] + cardWidth * 0.5f, pileY[pile] + cardHeight + dp(11),
					dp(12), 0xffe6cc8c);
		}
	}

	@Override
	public final boolean isEndlessMode() {
		return true;
	}

	/** Clears all board state and deals a new game. */
	@Override
	public final void resetBoard() {
		sessionId++;
		isLocked = isDragging = canDrop = false;
		dragPile = -1;
		pressedSlot = -1;
		highlightIndex = -1;
		message = null;
		isAnimating = false;
		undoStack.clear();
		moveCount = 0;
		startTime = getElapsedMillis();
		elapsedTime = 0;
		Arrays.fill(pileSize, 0);
		Arrays.fill(faceUp, false);
		// Slide and flip times are cleared so the new deal does not replay old animations.
		Arrays.fill(moveStartTime, 0);
		Arrays.fill(flipStartTime, 0);
		// Runs with empty piles and all cards face down.
		onNewGame();
		invalidate();
	}

	// --- Play ---------------------------------------------------------------------

	/** Deals a fresh game. */
	public abstract void onNewGame();

	/**
	 * Launches every card from its place in a staggered, bouncing cascade.
	 *
	 * @return delay in milliseconds to wait for the cascade
	 */
	public final long dealCards() {
		if (!layoutBoard()) return 450;
		int[] pending = flyCounts;
		long now = SystemClock.uptimeMillis();
		// The first card leaves 160 ms from now.
		long arrive = now + 160;
		int total = 0;
		for (int i = 0; i < columnCount; i++) {
			pending[i] = pileSize[i];
			total += pileSize[i];
		}
		// With nothing to throw, callers still get the 450 ms wait.
		if (total == 0) return 450;
		// Keep the whole launch within about 1.4 s.
		long step = Math.max(10, Math.min(48, 1400 / total));
		int number = 0;
		for (boolean any = true; any; ) {
			any = false;
			for (int p = 0; p < columnCount; p++) {
				if (pending[p] == 0) continue;
				any = true;
				// Pops from the top of each pile; one card per pile each round spreads the launch
				// across the board.
				int c = pileCards[p][--pending[p]];
				layoutCardPosition(p, pending[p]);
				flyX[c] = curX;
				flyY[c] = curY;
				// Random sideways throw with an upward kick.
				flyVelocityX[c] = dp(140 + random.nextInt(200)) * (random.nextBoolean() ? 1 : -1);
				flyVelocityY[c] = -dp(random.nextInt(260));
				flyStartTime[c] = arrive + (number++) * step;
			}
		}
		isAnimating = true;
		lastAnimTime = 0;
		long spread = number * step;
		// drawGame ends the cascade 2.6 s after the last launch.
		animEndTime = arrive + spread + 2600;
		invalidate();
		// The caller's wait covers the launch stagger plus 810 ms, not the bouncing after it.
		return spread + 810;
	}

	/** Counts one move and updates the score line. */
	public final void incrementMoves() {
		updateScore(++moveCount);
	}

	/** Freezes the play time when the game ends. */
	public final void stopTimer() {
		if (elapsedTime == 0L) {
			// At least 1 ms, since 0 means still running; later calls keep the first value.
			elapsedTime = Math.max(1L, getElapsedMillis() - startTime);
		}
	}

	@Override
	public final GameResult getHelpInfo() {
		long elapsed = elapsedTime;
		boolean finished = elapsed > 0L;
		// A running game reports live time, a finished one the frozen time.
		long time = !finished ? getElapsedMillis() - startTime : elapsed;
		return new GameResult(finished, time, moveCount, moveCount);
	}

	// --- Collect animation --------------------------------------------------------

	/**
	 * Slides every card of the other piles to {@code pile}, staggered in pile
	 * order; face-up cards also replay their flip.
	 */
	public final void startCollapse(int pile) {
		if (!layoutBoard()) return;
		long now = SystemClock.uptimeMillis();
		float tx = pileX[pile];
		float ty = pileY[pile];
		int order = 0;
		for (int p = 0; p < columnCount; p++) {
			if (p == pile) continue;
			for (int i = 0, n = pileSize[p]; i < n; i++) {
				int c = pileCards[p][i];
				// Every card of the other piles starts at this pile's slot and slides out to its
				// own spot.
				moveFromX[c] = tx;
				moveFromY[c] = ty;
				// Starts are 14 ms apart in pile order, and each card is held at the start spot
				// until its turn. Face-up cards flip 80 ms into their slide.
				moveStartTime[c] = now + order * 14L;
				if (faceUp[c]) flipStartTime[c] = now + order * 14L + 80;
				order++;
			}
		}
	}
}
