/*
 * Runs a five-dice game with thirteen scoring boxes for one or more players on a canvas view, and
 * rules may mark some of those players as computer-controlled. layoutBoard recomputes every
 * rectangle from the view size before each draw and each tap. drawGame then paints the dice, roll
 * button, status text and score sheet from the shared state fields. On finger lift, a touch rolls
 * dice, toggles holds or picks a box; placeScore stores the points and either ends the game or
 * passes the turn, and resetTurn clears per-turn state. Delayed tasks are posted with
 * sessionToken, which resetBoard and the header tap increment.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

public final class FiveDiceView extends BaseGameView {
    /**
     * Thirteen boxes per player. Indexes 0-5 score single faces, ones through sixes, and indexes
     * 6-12 are the combination boxes handled in scoreCategory.
     */
    private static final int CATEGORY_COUNT = 13;
    /**
     * Boxes 0-5 form the upper section, whose sum from upperSum earns a 35-point bonus at 63 or
     * more.
     */
    private static final int TOP_CATEGORY_COUNT = 6;
    public static final float[] WEIGHTS = {2.1f, 5.3f, 8.6f, 12.2f, 15.7f, 19.2f, 21.7f, 13.1f, 22.6f, 29.5f, 32.7f, 16.9f, 22.0f};
    /**
     * Indexed by player. The score-sheet header reads PLAYER_COLORS[p] without wrapping, so it
     * relies on at most four players.
     */
    public static final int[] PLAYER_COLORS = {-1754827, -14776091, -12345273, -141259};
    public static final int[] PLAYER_NAME_IDS = {R.string.g_board3_red, R.string.g_board3_blue, R.string.g_board3_green, R.string.g_board3_yellow};
    /**
     * Label string for each box index, in the same order scoreCategory uses.
     */
    public static final int[] CATEGORY_NAME_IDS = {
        R.string.g_fivedice_ones, R.string.g_fivedice_twos, R.string.g_fivedice_threes,
        R.string.g_fivedice_fours, R.string.g_fivedice_fives, R.string.g_fivedice_sixes,
        R.string.g_fivedice_three, R.string.g_fivedice_four, R.string.g_fivedice_house,
        R.string.g_fivedice_short, R.string.g_fivedice_long, R.string.g_fivedice_five,
        R.string.g_fivedice_any
    };
    public final GameRules rules;
    public final WoodBoardRenderer renderer = new WoodBoardRenderer(this);

    public final RectF boardRect = new RectF();
    public final RectF rollButtonRect = new RectF();
    public final RectF headerRect = new RectF();
    public final RectF[] diceRects = {new RectF(), new RectF(), new RectF(), new RectF(), new RectF()};
    public final RectF scoreRect = new RectF();
    /**
     * One row per player and one entry per box. A value of -1 marks an empty box and any value of
     * 0 or more is a placed score. It starts as a single zero row until resetBoard sizes and
     * clears it.
     */
    public int[][] scores = new int[1][CATEGORY_COUNT];
    /**
     * Parallel to cellRects, it holds the box index drawn in each sheet row, or -3 for a header,
     * -1 for the bonus and -2 for the total. Eighteen slots fit the 16 rows of the one-column
     * layout or the 17 of the two-column layout.
     */
    public final int[] rowCategories = new int[18];
    public final RectF[] cellRects = new RectF[18];

    public float centerX;
    public float textY;
    public float boardWidth;
    /**
     * Number of valid entries in rowCategories and cellRects, rebuilt from zero on every
     * layoutBoard.
     */
    public int cellCount;
    /**
     * Width reserved at the left of every sheet row for the box name; the rest of the row is split
     * evenly among players.
     */
    public float labelWidth;
    public final RectF tempRect3 = new RectF();
    public final Paint strokePaint7 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final FrameCallback frameCallback = new FrameCallback(this, (byte) 6);

    public final int[] dice = {1, 2, 3, 4, 5};
    public final boolean[] held = new boolean[5];
    public int playerCount;
    public int currentPlayer;
    /**
     * Rolls taken this turn, from 0 to 3. A value of 0 means there is nothing to score yet, and 3
     * means rolling and holding are closed.
     */
    public int rollCount;
    /**
     * Nonzero while the roll animation runs; zero means the dice have settled and can be scored.
     */
    public long rollEndTime;
    /**
     * Box index to pulse in the sheet, or -1 for none.
     */
    public int hoverCategory = -1;
    public boolean gameOver;
    /**
     * Set while a computer turn is queued; canRoll refuses human input during that time.
     */
    public boolean aiScheduled;
    /**
     * Passed into each posted delayed task. Incrementing it on a new game or when setup opens
     * gives tasks posted earlier an older value than the current one.
     */
    public int sessionToken;
    /**
     * While true, drawGame overlays rules.drawSetup and taps go to rules.handleTap instead of the
     * game.
     */
    public boolean solo;
    public final Random random = new Random();

    public FiveDiceView(GameActivity activity) {
        super(activity);
        rules = new GameRules(activity, "game_fivedice", new int[]{1, 2, 3, 4});
        // The view starts with the setup overlay open when rules report that setup is still
        // required.
        solo = rules.setupRequired;
        // The fixed row slots are filled once here, so layoutBoard can reuse them with set instead
        // of allocating on each frame.
        for (int i = 0; i < cellRects.length; i++) {
            cellRects[i] = new RectF();
        }
        strokePaint7.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed on every frame so the rectangles follow size changes.
        layoutBoard();
        long clock = SystemClock.uptimeMillis();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        renderer.drawBoardBackground(canvas, viewWidth, viewHeight);

        renderer.drawLabel(canvas, headerRect, getLocalizedString(new Object[0], R.string.g_board3_players), false, !gameOver);
        int filled = 0;
        for (int category = 0; category < CATEGORY_COUNT; category++) {
            if (scores[currentPlayer][category] >= 0) {
                filled++;
            }
        }
        // The round shown is the number of boxes the current player has filled plus one, capped at
        // 13. For example, 4 filled boxes show round 5 of 13, and a full sheet still shows 13.
        int round = Math.min(CATEGORY_COUNT, filled + 1);
        String roundText = getLocalizedString(new Object[]{round, CATEGORY_COUNT}, R.string.g_fivedice_round);
        float roundLeft = headerRect.right + dp(8.0f);
        // Centers the round text between the header's right edge and the board's right edge,
        // shifted 4dp to the right.
        float roundCenter = (headerRect.right + Math.max(roundLeft, boardRect.right)) / 2.0f + dp(4.0f);
        renderer.drawFittedText(canvas, roundText, roundCenter, headerRect.centerY(), dp(14.0f), Math.max(dp(40.0f), boardRect.right - headerRect.right - dp(12.0f)));

        int color = PLAYER_COLORS[currentPlayer % PLAYER_COLORS.length];
        float corner = dp(16.0f);
        effectSettings.drawFramedCard(canvas, boardRect, corner, -14853574, 872415231);
        effectSettings.drawBevel(canvas, boardRect, dp(3.0f));

        // Dice values are already final once rolled; while rollEndTime is set, unheld dice show
        // cycling faces instead.
        boolean rolling = rollEndTime != 0L;
        // Before the first roll, the dice are drawn dimmed as a hint.
        boolean showHint = rollCount == 0;
        for (int i = 0; i < 5; i++) {
            RectF dieRect = diceRects[i];
            tempRect3.set(dieRect);
            int value = dice[i];
            canvas.save();
            if (rolling && !held[i]) {
                // The displayed face changes every 70ms, offset by three faces per die. For
                // example, clock 1400 on die 0 gives 20 % 6 = 2, which shows face 3.
                value = (int) (((clock / 70L) + i * 3) % 6L) + 1;
                float angle = (clock % 3600L) / 2.2f + i * 70.0f;
                // The die bobs upward by |sin(angle)| times 15 percent of its height;
                // even-numbered dice spin one way and odd-numbered dice the other.
                float dip = Math.abs((float) Math.sin(angle / 180.0f * Math.PI));
                canvas.translate(0.0f, -dip * dieRect.height() * 0.15f);
                canvas.rotate((i % 2 == 0 ? angle : -angle) % 360.0f, dieRect.centerX(), dieRect.centerY());
            } else if (held[i]) {
                // Held dice sit 4dp higher.
                canvas.translate(0.0f, -dp(4.0f));
            }
            if (showHint && !rolling) {
                // Alpha 120 out of 255 dims the die. The layer extends 4dp past the die on each
                // side and 8dp below it.
                canvas.saveLayerAlpha(dieRect.left - dp(4.0f), dieRect.top - dp(4.0f), dieRect.right + dp(4.0f), dieRect.bottom + dp(8.0f), 120);
            }
            if (held[i]) {
                effectSettings.drawGlowCircle(dieRect.centerX(), dieRect.centerY(), dieRect.width() * 0.75f, 0.6f, -10645, canvas);
            }
            // Held dice use a fixed face color instead of the player's color.
            UiParcelUtils.drawDiceFace(canvas, this, tempRect3, value, -1, held[i] ? -14006 : color, -14273992);
            // This inner restore removes the alpha layer. It must come before the outer restore,
            // which undoes the translate and rotate applied after save.
            if (showHint && !rolling) {
                canvas.restore();
            }
            canvas.restore();
            if (held[i]) {
                UiParcelUtils.drawFittedText(dieRect.centerX(), dieRect.bottom + dp(12.0f), dieRect.width() + dp(8.0f), dp(11.0f), -8054, this, canvas, getLocalizedString(new Object[0], R.string.g_fivedice_hold));
            }
        }

        // After the third roll the button is disabled, even on a human turn where canRoll is true.
        boolean canRollNow = canRoll() && rollCount < 3;
        String rollText;
        if (rollCount == 0) {
            rollText = getLocalizedString(new Object[0], R.string.g_fivedice_roll);
        } else {
            // After the first roll, the button shows the rolls left; for example, one roll taken
            // shows 2.
            rollText = getLocalizedString(new Object[]{3 - rollCount}, R.string.g_fivedice_rolls_left);
        }
        renderer.drawButton(canvas, rollButtonRect, rollText, canRollNow, canRollNow, dp(15.0f), -13673504);
        if (canRollNow && rollCount == 0) {
            // The first-roll glow pulses with an alpha of 0.5 plus or minus 0.3.
            effectSettings.drawGlowCircle(rollButtonRect.centerX(), rollButtonRect.centerY(), rollButtonRect.width() * 0.6f, 0.5f + (float) Math.sin(clock / 280.0) * 0.3f, 860847103, canvas);
        }

        if (!solo && !gameOver) {
            // The text says "your turn" only when the current player is human and there is at most
            // one human; otherwise it names the player.
            String playerText = !rules.isComputer(currentPlayer) && rules.humanCount() <= 1 ? getLocalizedString(new Object[0], R.string.g_board3_your_turn) : getLocalizedString(new Object[]{rules.playerName(this, currentPlayer)}, R.string.g_board3_turn);
            String status = rules.isComputer(currentPlayer) ? getLocalizedString(new Object[0], R.string.game_phone_thinking) : rollCount == 0 ? getLocalizedString(new Object[0], R.string.g_fivedice_how) : rollCount < 3 ? getLocalizedString(new Object[0], R.string.g_fivedice_tap_hold) : getLocalizedString(new Object[0], R.string.g_fivedice_pick_box);
            textPaint.setTextSize(dp(17.0f));
            // The color dot is placed left of the measured text, whose width is capped at the same
            // limit used when drawing it.
            float textWidth = Math.min(boardWidth - dp(30.0f), textPaint.measureText(playerText));
            effectSettings.drawBall(centerX - textWidth / 2.0f - dp(14.0f), textY - dp(8.0f), dp(7.0f), color, canvas, false);
            renderer.drawShadowedText(canvas, playerText, centerX + dp(6.0f), textY - dp(8.0f), dp(17.0f), boardWidth - dp(30.0f));
            renderer.drawFittedText(canvas, status, centerX, textY + dp(12.0f), dp(12.0f), boardWidth);
        }

        int primary = getColorCompat(R.color.tg_text_primary);
        int muted = getColorCompat(R.color.tg_text_secondary);
        int accent = getColorCompat(R.color.tg_accent);
        effectSettings.drawRoundRectShadow(canvas, scoreRect, dp(16.0f), dp(5.0f));
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(getColorCompat(R.color.tg_sheet_group));
        canvas.drawRoundRect(scoreRect, dp(16.0f), dp(16.0f), strokePaint);

        // Score previews need a human turn, at least one roll, settled dice, a live game and no
        // setup overlay.
        boolean canScore = !rules.isComputer(currentPlayer) && rollCount > 0 && rollEndTime == 0L && !gameOver && !solo;
        int[] faceCounts = countFaces(dice);
        for (int row = 0; row < cellCount; row++) {
            RectF cellRect = cellRects[row];
            int category = rowCategories[row];
            // The space right of the label column is split evenly. For example, a 300dp row with
            // 110dp of labels and 2 players gives 95dp per player.
            float playerWidth = (cellRect.width() - labelWidth) / playerCount;
            // Stripes the odd-numbered rows; header rows never get a stripe.
            if (category != -3 && row % 2 == 1) {
                strokePaint.setColor(getColorCompat(R.color.tg_sheet_cell));
                canvas.drawRoundRect(cellRect, dp(8.0f), dp(8.0f), strokePaint);
            }
            float currentLeft = cellRect.left + labelWidth + currentPlayer * playerWidth;
            // The current player's column is tinted at 12 percent alpha while the game is running.
            if (!gameOver) {
                strokePaint.setColor(ColorUtil.withAlpha(0.12f, accent));
                canvas.drawRect(currentLeft, cellRect.top, currentLeft + playerWidth, cellRect.bottom, strokePaint);
            }
            if (category == hoverCategory && category >= 0) {
                // The pulse alpha swings between 0.05 and 0.65.
                strokePaint.setColor(ColorUtil.withAlpha(0.35f + (float) Math.sin(clock / 90.0) * 0.3f, accent));
                canvas.drawRoundRect(cellRect, dp(8.0f), dp(8.0f), strokePaint);
            }

            float centerY = cellRect.centerY();
            float textSize = MathUtils3.cappedHeight(cellRect, 0.42f, dp(14.0f));
            // Row codes: -3 player header, -1 upper bonus, -2 total, otherwise a category index.
            if (category == -3) {
                for (int p = 0; p < playerCount; p++) {
                    float columnLeft = cellRect.left + labelWidth + p * playerWidth;
                    float ballX = columnLeft + Math.min(dp(10.0f), playerWidth * 0.18f) + dp(2.0f);
                    effectSettings.drawBall(ballX, centerY, MathUtils3.cappedHeight(cellRect, 0.2f, dp(6.0f)), PLAYER_COLORS[p], canvas, false);
                    UiParcelUtils.drawFittedText(columnLeft + playerWidth / 2.0f + dp(7.0f), centerY, playerWidth - dp(18.0f), textSize, primary, this, canvas, rules.playerName(this, p));
                }
                continue;
            }

            String label = category >= 0 ? getLocalizedString(new Object[0], CATEGORY_NAME_IDS[category]) : (category == -1 ? getLocalizedString(new Object[0], R.string.g_fivedice_bonus) : getLocalizedString(new Object[0], R.string.g_fivedice_total));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(textSize);
            float width = textPaint.measureText(label);
            float maxWidth = labelWidth - dp(12.0f);
            // Shrinks a label that is too long in proportion, with a floor of 9dp. For example,
            // 14dp text measuring 150 against a limit of 100 drops to about 9.3dp.
            if (width > maxWidth && width > 0.0f) {
                textPaint.setTextSize(Math.max(dp(9.0f), textSize * maxWidth / width));
            }
            textPaint.setFakeBoldText(category == -2);
            textPaint.setColor(category >= 0 ? primary : muted);
            canvas.drawText(label, cellRect.left + dp(8.0f), MathUtils3.baseline(textPaint.descent(), 2.0f, centerY, textPaint), textPaint);
            textPaint.setFakeBoldText(false);
            textPaint.setTextAlign(Paint.Align.CENTER);

            for (int p = 0; p < playerCount; p++) {
                float centerX2 = cellRect.left + labelWidth + p * playerWidth + playerWidth / 2.0f;
                String valueText;
                int valueColor;
                if (category == -1) {
                    int upper = upperSum(p);
                    // The bonus row shows progress such as 48/63 until the upper sum reaches 63,
                    // and then shows +35.
                    valueText = upper >= 63 ? "+35" : StringFormatter.concat(upper, "/63");
                    valueColor = upper >= 63 ? accent : muted;
                } else if (category == -2) {
                    valueText = String.valueOf(totalScore(p));
                    valueColor = primary;
                } else {
                    int score = scores[p][category];
                    if (score >= 0) {
                        valueText = String.valueOf(score);
                        valueColor = primary;
                    } else if (p == currentPlayer && canScore) {
                        // The preview uses the same scoreCategory call as placeScore, so it
                        // matches the value a tap would store.
                        int preview = scoreCategory(faceCounts, category);
                        valueText = String.valueOf(preview);
                        valueColor = preview > 0 ? accent : ColorUtil.withAlpha(0.7f, muted);
                    } else {
                        valueText = "";
                        valueColor = primary;
                    }
                }
                if (!valueText.isEmpty()) {
                    textPaint.setFakeBoldText(category == -2 || (p == currentPlayer && canScore && category >= 0 && scores[p][category] < 0));
                    UiParcelUtils.drawFittedText(centerX2, centerY, playerWidth - dp(4.0f), textSize * (category == -1 ? 0.85f : 1.05f), valueColor, this, canvas, valueText);
                    textPaint.setFakeBoldText(false);
                }
            }
        }

        // Frames keep being requested only while something moves: a hover pulse, a roll, or the
        // first-roll glow.
        boolean animate = hoverCategory >= 0 || rolling || (canRollNow && rollCount == 0);
        if (solo) {
            // The setup overlay is drawn last, so it covers the board.
            rules.drawSetup(canvas, this, frameCallback);
        }
        if (animate) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void resetBoard() {
        // The new token separates tasks posted before the reset from those posted after it.
        sessionToken++;
        playerCount = rules.playerCount;
        // Reallocates the score table per player and marks every box empty with -1.
        scores = new int[playerCount][CATEGORY_COUNT];
        for (int[] row : scores) {
            Arrays.fill(row, -1);
        }
        currentPlayer = 0;
        // resetTurn does not check gameOver. It queues a computer turn when player 0 is a computer
        // and setup is closed.
        resetTurn();
        gameOver = false;
        post(new TurnAdvancer(this, (byte) 1));
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only the finger lift is handled; down and move events are ignored.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        // Rectangles are refreshed before hit-testing, so taps match the current view size.
        layoutBoard();
        float x = event.getX();
        float y = event.getY();
        if (solo) {
            int choice = rules.handleTap(this, x, y);
            // Choice 1 always closes setup and restarts through resetBoard. Choice 2 closes setup
            // only when it is no longer required, and keeps the game running if the player count
            // did not change.
            if (choice == 1 || (choice == 2 && !rules.setupRequired)) {
                solo = false;
                if (choice != 1 && playerCount == rules.playerCount) {
                    // The header tap cleared aiScheduled, so a computer's turn must be queued
                    // again. Because solo is now false, resetTurn can do that.
                    if (rules.isComputer(currentPlayer)) {
                        resetTurn();
                    }
                } else {
                    resetBoard();
                }
            }
            return;
        }
        if (gameOver) {
            return;
        }

        tempRect3.set(headerRect);
        // The header hit area grows by 2dp on each side and by 4dp above and below.
        tempRect3.inset(-dp(2.0f), -dp(4.0f));
        if (tempRect3.contains(x, y)) {
            notifyState(FeedbackType.TAP);
            // Opening setup bumps the token and clears the roll and AI flags. A computer player's
            // partial turn is wiped so it restarts, while a human keeps the current rolls and
            // holds.
            sessionToken++;
            aiScheduled = false;
            rollEndTime = 0L;
            hoverCategory = -1;
            if (rules.isComputer(currentPlayer)) {
                rollCount = 0;
                Arrays.fill(held, false);
            }
            solo = true;
            return;
        }

        // Everything below needs a human turn with settled dice, so scoring is also blocked while
        // a roll is animating.
        if (!canRoll()) {
            return;
        }
        tempRect3.set(rollButtonRect);
        tempRect3.inset(-dp(2.0f), -dp(4.0f));
        // Before the first roll, a tap anywhere on the dice board also rolls.
        if ((tempRect3.contains(x, y) || (rollCount == 0 && boardRect.contains(x, y))) && rollCount < 3) {
            rollDice();
            return;
        }
        // Holds can change only between rolls, that is, after the first roll and before the third.
        if (rollCount > 0 && rollCount < 3) {
            for (int i = 0; i < 5; i++) {
                tempRect3.set(diceRects[i]);
                tempRect3.inset(-dp(4.0f), -dp(8.0f));
                if (tempRect3.contains(x, y)) {
                    held[i] = !held[i];
                    notifyState(FeedbackType.TAP);
                    return;
                }
            }
        }
        // No box can be filled before the first roll.
        if (rollCount <= 0) {
            return;
        }
        for (int i = 0; i < cellCount; i++) {
            int category = rowCategories[i];
            // Header, bonus and total rows have negative codes and are skipped. Tapping an already
            // filled box gives WRONG feedback instead of overwriting it.
            if (category >= 0 && cellRects[i].contains(x, y)) {
                if (scores[currentPlayer][category] < 0) {
                    placeScore(category);
                } else {
                    notifyState(FeedbackType.WRONG);
                }
                return;
            }
        }
    }

    /**
     * Appends one sheet row. Callers must reset cellCount first and add no more than 18 rows.
     */
    public final void addCell(float left, float top, float right, float bottom, int category) {
        rowCategories[cellCount] = category;
        cellRects[cellCount].set(left, top, right, bottom);
        cellCount++;
    }

    public final void layoutBoard() {
        float width = getWidth();
        float height = getHeight();
        float pad = dp(8.0f);
        float scoreLeft;
        float scoreWidth;
        float scoreHeight;
        float scoreTop;
        // If the view is more than 1.1 times wider than tall, the controls go in a left panel with
        // the sheet to its right. Otherwise everything stacks in one centered column up to 520dp
        // wide.
        if (width > height * 1.1f) {
            float panelW = Math.min(dp(380.0f), width * 0.44f);
            // Five dice must fit across: the panel width minus a 24dp margin and four pad gaps,
            // divided by five, capped at 60dp.
            float diceSize = Math.min(dp(60.0f), (panelW - dp(24.0f) - pad * 4.0f) / 5.0f);
            float boardHeight = dp(40.0f) + diceSize;
            float panelH = dp(54.0f) + (dp(44.0f) + pad) + boardHeight + pad;
            // Centers the panel plus the 48dp button vertically, but never above the top padding.
            float top = Math.max(pad, (height - (dp(48.0f) + panelH)) / 2.0f);
            headerRect.set(pad, top, panelW * 0.5f + pad, dp(44.0f) + top);
            centerX = panelW / 2.0f + pad;
            boardWidth = panelW;
            textY = dp(18.0f) + (dp(44.0f) + top + pad);
            float boardTop = dp(54.0f) + (dp(44.0f) + pad) + top;
            float panelRight = pad + panelW;
            boardRect.set(pad, boardTop, panelRight, boardTop + boardHeight);
            float buttonTop = boardHeight + pad + boardTop;
            rollButtonRect.set(panelW * 0.15f + pad, buttonTop, panelW * 0.85f + pad, dp(48.0f) + buttonTop);
            scoreLeft = dp(12.0f) + panelRight;
            scoreWidth = width - scoreLeft - pad;
            scoreHeight = height - pad * 2.0f;
            scoreTop = pad;
            layoutDice(diceSize);
            // The header is narrowed to 48 percent of the panel width, replacing the 50 percent
            // set earlier.
            headerRect.set(pad, headerRect.top, panelW * 0.48f + pad, headerRect.bottom);
        } else {
            float panelW = Math.min(width - pad * 2.0f, dp(520.0f));
            float left = (width - panelW) / 2.0f;
            headerRect.set(left, pad, Math.min(dp(150.0f), panelW * 0.42f) + left, dp(44.0f) + pad);
            float diceSize = Math.min(dp(62.0f), (panelW - dp(24.0f) - pad * 4.0f) / 5.0f);
            float boardHeight = dp(38.0f) + diceSize;
            float top = dp(44.0f) + pad + pad;
            boardRect.set(left, top, left + panelW, top + boardHeight);
            top = boardHeight + pad + top;
            float middle = width / 2.0f;
            float buttonHalf = panelW * 0.35f;
            rollButtonRect.set(middle - Math.min(dp(110.0f), buttonHalf), top, Math.min(dp(110.0f), buttonHalf) + middle, dp(46.0f) + top);
            float statusTop = dp(4.0f) + dp(46.0f) + top;
            centerX = middle;
            boardWidth = panelW;
            textY = dp(14.0f) + statusTop;
            scoreTop = dp(42.0f) + statusTop;
            scoreLeft = left;
            scoreWidth = panelW;
            scoreHeight = height - scoreTop - pad;
            layoutDice(diceSize);
        }

        scoreRect.set(scoreLeft, scoreTop, scoreWidth + scoreLeft, Math.max(dp(120.0f), scoreHeight) + scoreTop);
        float gap = dp(6.0f);
        float doubleGap = gap * 2.0f;
        float innerHeight = scoreRect.height() - doubleGap;
        // A single column needs sixteen rows: the header, six upper boxes, the bonus, seven lower
        // boxes and the total.
        float rowHeight = innerHeight / 16.0f;
        cellCount = 0;
        // If single-column rows would be under 34dp and the sheet is wider than 300dp, the sheet
        // splits into two columns of nine rows. For example, a 400dp-tall sheet gives 388/16,
        // about 24dp, so it switches to min(46dp, 388/9), about 43dp.
        if (rowHeight < dp(34.0f) && scoreRect.width() > dp(300.0f)) {
            rowHeight = Math.min(dp(46.0f), innerHeight / 9.0f);
            float playerWidth = MathUtil.centerStart(gap, 3.0f, scoreRect.width(), 2.0f);
            float left1 = scoreRect.left + gap;
            float right1 = left1 + playerWidth;
            float left2 = right1 + gap;
            float top = scoreRect.top + gap;
            float headerBottom = top + rowHeight;
            // Each of the two columns gets its own player header in row 0.
            addCell(left1, top, right1, headerBottom, -3);
            float right2 = left2 + playerWidth;
            addCell(left2, top, right2, headerBottom, -3);
            // The left column holds the upper boxes in rows 1-6 and the bonus in row 7.
            for (int category = 0; category < 6; category++) {
                addCell(left1, (category + 1) * rowHeight + top, right1, (category + 2) * rowHeight + top, category);
            }
            float separatorBottom = rowHeight * 8.0f + top;
            addCell(left1, 7.0f * rowHeight + top, right1, separatorBottom, -1);
            // The right column holds boxes 6-12 in rows 1-7 and the total in row 8, which shares
            // its top edge with the bonus row's bottom.
            for (int category = 6; category < CATEGORY_COUNT; category++) {
                addCell(left2, (category - 5) * rowHeight + top, right2, (category - 4) * rowHeight + top, category);
            }
            float totalBottom = rowHeight * 9.0f + top;
            addCell(left2, separatorBottom, right2, totalBottom, -2);
            // The sheet is shrunk to the nine rows it uses.
            scoreRect.bottom = totalBottom + gap;
            labelWidth = Math.min(dp(110.0f), playerWidth * 0.42f);
            return;
        }

        // Rows are capped at 46dp, and the sheet bottom is then pulled up to the last row.
        rowHeight = Math.min(dp(46.0f), rowHeight);
        float scoreRight = scoreRect.right - gap;
        float y = scoreRect.top + gap;
        addCell(scoreRect.left + gap, y, scoreRight, y + rowHeight, -3);
        for (int category = 0; category < 6; category++) {
            y += rowHeight;
            addCell(scoreRect.left + gap, y, scoreRight, y + rowHeight, category);
        }
        y += rowHeight;
        addCell(scoreRect.left + gap, y, scoreRight, y + rowHeight, -1);
        for (int category = 6; category < CATEGORY_COUNT; category++) {
            y += rowHeight;
            addCell(scoreRect.left + gap, y, scoreRight, y + rowHeight, category);
        }
        y += rowHeight;
        addCell(scoreRect.left + gap, y, scoreRight, y + rowHeight, -2);
        scoreRect.bottom = y + rowHeight + gap;
        labelWidth = Math.min(dp(130.0f), (scoreRect.width() - doubleGap) * 0.42f);
    }

    public final void layoutDice(float diceSize) {
        // The five dice, with 8dp gaps, are centered on the board. Their total width is five dice
        // plus 32dp.
        float startX = boardRect.centerX() - (diceSize * 5.0f + dp(8.0f) * 4.0f) / 2.0f;
        float top = boardRect.top + dp(10.0f);
        for (int i = 0; i < 5; i++) {
            diceRects[i].set(startX + (diceSize + dp(8.0f)) * i, top, startX + (diceSize + dp(8.0f)) * i + diceSize, top + diceSize);
        }
    }

    public final boolean canRoll() {
        // Gate for all human input on the board. It needs no setup overlay, a live game, no queued
        // AI turn, no roll in progress, gameRunning false and a human to move.
        return !solo && !gameOver && !aiScheduled && rollEndTime == 0L && !gameRunning && !rules.isComputer(currentPlayer);
    }

    public final void rollDice() {
        // Callers check that rollCount is under 3 before this increment.
        rollCount++;
        for (int i = 0; i < 5; i++) {
            if (!held[i]) {
                // Held dice keep their value; all other dice get a uniform value from 1 to 6.
                dice[i] = random.nextInt(6) + 1;
            }
        }
        // The animation end is set 650ms ahead, the same delay as the posted DelayedAction.
        rollEndTime = SystemClock.uptimeMillis() + 650L;
        notifyState(FeedbackType.DICE_ROLL);
        postDelayed(new DelayedAction(this, sessionToken, (byte) 0), 650L);
        invalidate();
    }

    /**
     * Clears per-turn state. On a computer's turn, outside setup and while gameRunning is false,
     * it also sets aiScheduled and posts a DelayedAction after 500ms.
     */
    public final void resetTurn() {
        rollCount = 0;
        Arrays.fill(held, false);
        rollEndTime = 0L;
        hoverCategory = -1;
        aiScheduled = false;
        if (!solo && rules.isComputer(currentPlayer) && !gameRunning) {
            aiScheduled = true;
            postDelayed(new DelayedAction(this, sessionToken, (byte) 1), 500L);
        }
    }

    public final int totalScore(int player) {
        int total = 0;
        for (int category = 0; category < CATEGORY_COUNT; category++) {
            // Empty boxes (-1) count as zero. For example, an upper sum of 63 plus 120 lower
            // points gives 63 + 120 + 35 = 218.
            total += Math.max(0, scores[player][category]);
        }
        if (upperSum(player) >= 63) {
            total += 35;
        }
        return total;
    }

    public final int upperSum(int player) {
        int total = 0;
        for (int category = 0; category < TOP_CATEGORY_COUNT; category++) {
            total += Math.max(0, scores[player][category]);
        }
        return total;
    }

    public final void placeScore(int category) {
        // Ignores the negative row codes and already filled boxes, so each box is written only
        // once.
        if (category < 0 || scores[currentPlayer][category] >= 0) {
            return;
        }
        int[] faceCounts = countFaces(dice);
        int points = scoreCategory(faceCounts, category);
        // Recording the upper sum before writing lets the bonus effect fire only on the move that
        // crosses 63, for example 60 plus a 6-point box.
        int upperBefore = upperSum(currentPlayer);
        scores[currentPlayer][category] = points;
        hoverCategory = -1;
        aiScheduled = false;
        RectF cell = null;
        // Finds the first row showing this box to place the floating effect, and falls back to the
        // view center if no such row is laid out.
        for (int i = 0; i < cellCount; i++) {
            if (rowCategories[i] == category) {
                cell = cellRects[i];
                break;
            }
        }
        float effectX = cell != null ? cell.centerX() : getWidth() / 2.0f;
        float effectY = cell != null ? cell.centerY() : getHeight() / 2.0f;
        if (points > 0) {
            notifyState(FeedbackType.COIN);
            particles.floatText(effectX, effectY - dp(12.0f), StringFormatter.concat("+", points), PLAYER_COLORS[currentPlayer]);
        } else {
            notifyState(FeedbackType.PLACE);
        }
        if (upperBefore < 63 && upperSum(currentPlayer) >= 63) {
            particles.floatText(effectX, effectY - dp(34.0f), "+35", -10645);
            notifyState(FeedbackType.STAR);
        }

        boolean finished = false;
        // Turns pass in index order, so once the last player has filled all 13 boxes, every player
        // has.
        if (currentPlayer == playerCount - 1) {
            finished = true;
            for (int i = 0; i < CATEGORY_COUNT; i++) {
                if (scores[currentPlayer][i] < 0) {
                    finished = false;
                    break;
                }
            }
        }
        if (finished) {
            gameOver = true;
            int best = 0;
            // The strict comparison keeps the lowest index among equal totals.
            for (int p = 1; p < playerCount; p++) {
                if (totalScore(p) > totalScore(best)) {
                    best = p;
                }
            }
            // Counts players tied with the best. For example, totals of 200, 215 and 215 give best
            // 1 and bestCount 2, which is a draw.
            int bestCount = 0;
            for (int p = 0; p < playerCount; p++) {
                if (totalScore(p) == totalScore(best)) {
                    bestCount++;
                }
            }
            // The highest human total, or 0 if every player is a computer; this is the value
            // passed to updateScore.
            int bestHuman = 0;
            for (int p = 0; p < playerCount; p++) {
                if (!rules.isComputer(p)) {
                    bestHuman = Math.max(bestHuman, totalScore(p));
                }
            }
            // True when at least one computer is playing.
            boolean isSolo = rules.humanCount() < playerCount;
            String message;
            FeedbackType feedback;
            if (playerCount == 1) {
                message = getLocalizedString(new Object[0], R.string.g_fivedice_solo_end);
                feedback = FeedbackType.WIN;
            } else if (bestCount > 1) {
                message = getLocalizedString(new Object[0], R.string.game_draw);
                feedback = FeedbackType.DRAW;
            } else if (rules.humanCount() == 1 && isSolo) {
                boolean phoneWins = rules.isComputer(best);
                message = getLocalizedString(new Object[0], phoneWins ? R.string.game_phone_wins : R.string.game_you_win);
                feedback = phoneWins ? FeedbackType.LOSE : FeedbackType.WIN;
            } else {
                message = getLocalizedString(new Object[]{rules.playerName(this, best)}, R.string.g_board3_wins);
                feedback = rules.isComputer(best) ? FeedbackType.LOSE : FeedbackType.WIN;
            }
            if (feedback == FeedbackType.WIN) {
                particles.burst(scoreRect.centerX(), scoreRect.centerY(), 280.0f, PLAYER_COLORS[best], 40);
            }
            updateScore(bestHuman);
            String scoreMessage = getLocalizedString(new Object[]{bestHuman}, R.string.g_fivedice_points);
            // The result task is posted 900ms later, carrying the current token.
            postDelayed(new ViewActionTask(this, sessionToken, bestHuman, message, scoreMessage, feedback, (byte) 1), 900L);
            invalidate();
            return;
        }

        // After the last player, the turn wraps back to player 0.
        currentPlayer = (currentPlayer + 1) % playerCount;
        resetTurn();
        // Computer turns were already queued by resetTurn, so only human turns post a
        // TurnAdvancer.
        if (!rules.isComputer(currentPlayer)) {
            post(new TurnAdvancer(this, (byte) 0));
        }
        invalidate();
    }

    /**
     * Counts dice by face value at indexes 1-6, leaving index 0 unused. A value outside 0-6 would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static int[] countFaces(int[] values) {
        int[] counts = new int[7];
        for (int value : values) {
            counts[value]++;
        }
        return counts;
    }

    /**
     * Scores one box for the given face counts. For example, dice 3,3,3,5,5 give a sum of 19:
     * threes scores 9, box 6 scores 19, box 7 scores 0, box 8 scores 25 and box 12 scores 19.
     */
    public static int scoreCategory(int[] counts, int category) {
        int sum = 0;
        int largest = 0;
        boolean hasThree = false;
        boolean hasTwo = false;
        for (int i = 1; i <= 6; i++) {
            sum += i * counts[i];
            largest = Math.max(largest, counts[i]);
            hasThree |= counts[i] == 3;
            hasTwo |= counts[i] == 2;
        }
        if (category < 6) {
            // An upper box scores the face value times its count; for example, box 4 (fives) with
            // two fives gives 10.
            return (category + 1) * counts[category + 1];
        }
        switch (category) {
            case 6:
                return largest >= 3 ? sum : 0;
            case 7:
                return largest >= 4 ? sum : 0;
            case 8:
                // This needs one face appearing exactly three times and another appearing exactly
                // twice, so five of a kind scores 0 here.
                return hasThree && hasTwo ? 25 : 0;
            case 9: {
                // The run counts consecutive face values present and resets at any missing face.
                // For example, 1,2,3,4,6 reaches 4 at face 4 and scores 30, but box 10 scores 0
                // because face 5 is missing.
                int run = 0;
                for (int i = 1; i <= 6; i++) {
                    run = counts[i] > 0 ? run + 1 : 0;
                    if (run >= 4) {
                        return 30;
                    }
                }
                return 0;
            }
            case 10: {
                int run = 0;
                for (int i = 1; i <= 6; i++) {
                    run = counts[i] > 0 ? run + 1 : 0;
                    if (run >= 5) {
                        return 40;
                    }
                }
                return 0;
            }
            case 11:
                // Scores only when all five dice show the same face.
                return largest == 5 ? 50 : 0;
            default:
                // Box 12 and any higher index score the plain sum of the dice.
                return sum;
        }
    }
}
