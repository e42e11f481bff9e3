/*
 * Runs a word-ladder puzzle inside a game view: the player turns a start word into a target word
 * by changing one letter per step, and each step must be in the puzzle's word set. resetBoard
 * clears the state and starts puzzle generation on a background thread. While puzzle is null,
 * drawGame shows a loading message and onPlayTouch ignores board input. onPlayTouch edits
 * typedLetters, accepts words into guesses, and handles undo, hint and give-up; drawGame renders
 * the guesses, the editable row and a target preview row from that shared state. updateLayout runs
 * before both drawing and hit-testing, since both read the rectangles and sizes it computes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public final class WordStepsView extends BaseGameView {
    public static final int[] rowLengthsSmall = new int[]{3, 4, 4};
    public static final int[] rowLengthsLarge = new int[]{5, 6, 6};

    /**
     * Preferences file "game_wordsteps"; only the "letters" key is read and written here, so the
     * chosen word length persists.
     */
    public final android.content.SharedPreferences prefs;
    public final ButtonPainter renderer;
    public final TaggedPayload controller;

    /**
     * The '>' and '<' entries are the enter and delete keys; onPlayTouch compares keyAt results
     * with 62 and 60, their char codes.
     */
    public final KeyboardLayout keyboardLayout =
            new KeyboardLayout(new String[]{
                "QWERTYUIOP",
                "ASDFGHJKL",
                ">ZXCVBNM<",
            });

    /**
     * Hit rectangles for the length pills, rewritten by layoutCountButtons on every layout pass;
     * index i stands for a length of i + 3.
     */
    public final RectF[] letterCountButtons = new RectF[]{new RectF(), new RectF(), new RectF()};
    /**
     * Undo, hint and give-up, in that index order, both when drawn and when tested for touches.
     */
    public final RectF[] actionButtons = new RectF[]{new RectF(), new RectF(), new RectF()};
    /**
     * Five entries cover the longest word, but only the first letterCount are set, and only while
     * drawing the editable row. Cell taps and win particles therefore use positions from the last
     * frame.
     */
    public final RectF[] gridCells = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF(), new RectF()};
    /**
     * Reused for every tile drawn in drawGame.
     */
    public final RectF tileRect = new RectF();

    public WordStepsPuzzle puzzle;
    public int letterCount;
    /**
     * Accepted words in order. The first entry is not counted by movesUsed, and undo never removes
     * it.
     */
    public final ArrayList guesses = new ArrayList();
    /**
     * Letters of the editable row. It differs from the current word in at most the editCell
     * column, because typing into another cell restores the earlier edit first.
     */
    public char[] typedLetters = new char[0];
    /**
     * Column holding the one changed letter, or -1 while the row still equals the current word;
     * Enter is refused while it is -1.
     */
    public int editCell = -1;
    /**
     * Column that the next typed letter replaces; a cell tap sets it, and so do hint and delete.
     */
    public int selectedCell;
    /**
     * Hints taken this game; added to the final score and folded into parKey.
     */
    public int hintCount;
    /**
     * Word for which the last hint was counted, so repeated hint taps on the same word add only
     * one hint.
     */
    public String lastSubmittedWord;
    public boolean gameOver;
    public long matchTime;
    /**
     * Time of the last rejected input, or -1 when no shake is running; drawGame resets it to -1
     * once the 0.4 s shake is over.
     */
    public long wrongFlashTime = -1L;
    public long lastEditTime;
    /**
     * Time of the first give-up press; zero after a reset.
     */
    public long giveUpTime;
    public String message;
    /**
     * message is drawn only while uptimeMillis is below this; every place that sets a message adds
     * 1800 ms.
     */
    public long messageUntil;
    /**
     * Cache key for parText, hintCount * 1000 + movesUsed(), so the localized string is rebuilt
     * only when either of them changes.
     */
    public int parKey = -1;
    public String parText;
    /**
     * Incremented by each resetBoard and passed both to the generator thread and to the delayed
     * win task, tagging the game each one belongs to.
     */
    public int gameId;
    /**
     * Between 0.75 and 1, set by updateLayout; it scales text sizes and action button heights.
     */
    public float uiScale = 1.0F;
    /**
     * keyboardLeft, keyboardTop and keyboardBottom describe the word board, not the on-screen
     * keyboard: its left edge and the vertical band its rows are fitted into.
     */
    public float keyboardLeft;
    public float keyboardTop;
    public float keyboardBottom;
    /**
     * Boundary between the message or instruction line above it and the par line below it.
     */
    public float wordTop;
    public float contentLeft;
    public float contentWidth;
    public float keySize;
    public float keyGap;

    public WordStepsView(GameActivity activity) {
        super(activity);
        this.prefs = activity.getSharedPreferences("game_wordsteps", 0);
        // Restores the word length from the same "letters" key that the length pills write.
        this.letterCount = PrefsHelper.getClampedInt(this.prefs, "letters", 4, 5, 3);
        this.renderer = new ButtonPainter(getResources().getDisplayMetrics().density);
        this.controller = new TaggedPayload(this, this.renderer);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed every frame, so a size change or a growing stepCount resizes the
        // tiles without a separate pass.
        this.updateLayout();
        long now = SystemClock.uptimeMillis();
        boolean dark = this.isDarkMode();
        int titleCol = this.getColorCompat(com.system.launcher.ios14.R.color.tg_text_primary);
        int labelCol = this.getColorCompat(com.system.launcher.ios14.R.color.tg_text_secondary);
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        this.renderer.drawBackdrop(canvas, viewWidth, viewHeight, dark);
        float controlTextSize = this.dp(14.0F) * this.uiScale;

        // Pill i shows a length of i + 3 and is highlighted when that is the current length.
        for (int i = 0; i < 3; ++i) {
            RectF r = this.letterCountButtons[i];
            String text = this.getLocalizedString(new Object[]{Integer.valueOf(i + 3)}, com.system.launcher.ios14.R.string.g_wordsteps_letters);
            boolean selected = this.letterCount == i + 3;
            this.renderer.drawLabel(canvas, this, r, text, selected, controlTextSize);
        }

        // Action buttons are enabled only once a puzzle exists and the game is running; undo also
        // needs at least one move beyond the first word.
        boolean active = this.puzzle != null && !gameOver;
        this.controller.drawLabel(
                canvas,
                this.actionButtons[0],
                this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_undo),
                false,
                active && this.guesses.size() > 1,
                controlTextSize
        );
        this.controller.drawLabel(
                canvas,
                this.actionButtons[1],
                this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_hint),
                false,
                active,
                controlTextSize
        );
        this.controller.drawLabel(
                canvas,
                this.actionButtons[2],
                this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_give_up),
                false,
                active,
                controlTextSize
        );

        String enterText = this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_enter);
        this.controller.drawRowLetters(canvas, this.keyboardLayout, enterText);

        WordStepsPuzzle p = this.puzzle;
        if (p == null) {
            String loadingMessage = this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_making);
            // Centres the loading text near the middle of a row of letterCount tiles (ignoring the
            // gaps) and vertically in the board band.
            float loadingX = (this.keyboardLeft * 2.0F + this.keySize * (float) this.letterCount) / 2.0F;
            this.drawLabel(canvas, loadingMessage, loadingX, (this.keyboardTop + this.keyboardBottom) / 2.0F, this.dp(18.0F), labelCol);
        } else {
            String target = p.targetWord;
            boolean needsAnimation = false;
            RectF textRect = boundsRect;
            textRect.set(this.contentLeft, this.wordTop - this.dp(20.0F) * this.uiScale, this.contentLeft + this.contentWidth, this.wordTop);

            String displayMessage;
            // A temporary message from touch handling replaces the instructions until
            // messageUntil. needsAnimation keeps frames coming so the message disappears on time
            // without another touch.
            if (this.message != null && now < this.messageUntil) {
                displayMessage = this.message;
                float messageBase = this.dp(14.0F);
                float messageTextSize = this.uiScale * messageBase;
                this.controller.drawFittedText(canvas, displayMessage, textRect, messageTextSize, titleCol);
                needsAnimation = true;
            } else {
                displayMessage = this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_how);
                float h = this.dp(13.0F) * this.uiScale;
                this.controller.drawFittedText(canvas, displayMessage, textRect, h, labelCol);
            }

            // the par text is rebuilt only when hints or moves change
            if (this.parText == null || this.parKey != this.hintCount * 1000 + this.movesUsed()) {
                // Example: 2 hints and 5 moves give key 2005.
                this.parKey = this.hintCount * 1000 + this.movesUsed();
                this.parText = this.getLocalizedString(new Object[]{p.par, this.movesUsed()}, com.system.launcher.ios14.R.string.g_wordsteps_par);
            }

            textRect.set(this.contentLeft, this.wordTop, this.contentLeft + this.contentWidth, this.wordTop + this.dp(20.0F) * this.uiScale);
            this.controller.drawFittedText(canvas, this.parText, textRect, this.dp(15.0F) * this.uiScale, dark ? -10492960 : -16023681);
            // True only after a win. After giving up, gameOver is set but the current word differs
            // from the target, so the editable and preview rows stay.
            boolean gameComplete = this.gameOver && this.currentWord().equals(target);
            int rowCount = this.stepCount();
            float fullRowLength = this.keySize + this.keyGap;
            // Counts the rows that fit in the band at the current tile size, never fewer than 3.
            // Example: a band of 400 with keySize 58 and gap 6 gives 406 / 64, which is 6 rows.
            int visibleRows = Math.max(3, (int) ((this.keyboardBottom - this.keyboardTop + this.keyGap) / fullRowLength));
            int bottomAnchor = rowCount - visibleRows;
            // When rowCount exceeds visibleRows, hiddenRows rows are dropped after the first.
            // Example: 9 rows with 6 visible hide rows 1 to 3 and draw rows 0 and 4 to 8, which is
            // 6 rows.
            int hiddenRows = Math.max(0, bottomAnchor);
            float boardVisibleHeight = rowCount - hiddenRows;
            // Half the unused height, so the drawn rows are centred in the band;
            // boardVisibleHeight counts rows, not pixels.
            float verticalSlack = Math.max(0.0F, (this.keyboardBottom - this.keyboardTop - (boardVisibleHeight * fullRowLength - this.keyGap)) / 2.0F);
            float baseRowY = this.keyboardTop + verticalSlack;
            float rowShake = 0.0F;
            if (this.wrongFlashTime >= 0L) {
                float age = (float) (now - this.wrongFlashTime) / 1000.0F;
                if (age < 0.4F) {
                    // Damped shake: the amplitude falls linearly from dp(8) at age 0 to zero at
                    // 0.4 s while sin(age * 45) oscillates. Only the editable row gets this
                    // offset.
                    rowShake = (1.0F - age / 0.4F) * (this.dp(8.0F) * (float) Math.sin((double) (age * 45.0F)));
                    needsAnimation = true;
                } else {
                    this.wrongFlashTime = -1L;
                }
            }

            float prevRowY = -1.0F;
            float rowY = baseRowY;

            // the first row is always shown; rows 1..hiddenRows are skipped when the board overflows
            for (int row = 0; row < rowCount; ++row) {
                if (row < 1 || row > hiddenRows) {
                    Paint strokePaint = this.strokePaint;
                    // Three dots between the first row and the first row after the hidden ones
                    // mark the skipped steps; prevRowY >= 0 confirms that row 0 was drawn.
                    if (prevRowY >= 0.0F && row == hiddenRows + 1 && hiddenRows > 0) {
                        float dotX = ((float) (this.letterCount - 1) * this.keyGap + this.keySize * (float) this.letterCount) / 2.0F + this.keyboardLeft;
                        float dotY = prevRowY + this.keySize + this.keyGap / 2.0F;
                        strokePaint.setColor(ColorUtil.withAlpha(0.7F, labelCol));

                        for (int dot = -1; dot <= 1; ++dot) {
                            canvas.drawCircle(dotX + (float) dot * this.dp(8.0F), dotY, this.dp(1.8F), strokePaint);
                        }
                    }

                    // Row guesses.size() is the editable row and the next one previews the target.
                    // Both disappear after a win, because stepCount then adds no extra rows.
                    boolean current = !gameComplete && row == this.guesses.size();
                    boolean preview = !gameComplete && row == this.guesses.size() + 1;
                    String word = null;
                    // Every other row, including every row after a win, reads its letters from
                    // guesses, so word is not null wherever charAt is called on it.
                    if (row < this.guesses.size()) {
                        word = (String) this.guesses.get(row);
                    } else if (preview) {
                        word = target;
                    }

                    float offsetX = current ? rowShake : 0.0F;

                    for (int col = 0; col < this.letterCount; ++col) {
                        float x = this.keyboardLeft + (float) col * (this.keySize + this.keyGap) + offsetX;
                        RectF tile = this.tileRect;
                        tile.set(x, rowY, x + this.keySize, rowY + this.keySize);
                        if (current) {
                            // gridCells capture only the editable row's tiles, including this
                            // frame's shake offset.
                            this.gridCells[col].set(tile);
                        }

                        float radius = this.keySize * 0.16F;
                        float bw = this.controller.getCornerRadius(tile);
                        char letter = current ? this.typedLetters[col] : word.charAt(col);
                        if (preview) {
                            this.renderer.drawSurface(canvas, this.effectSettings, tile, radius, false);
                            this.renderer.drawChar(canvas, letter, tile.centerX(), tile.centerY(), this.keySize * 0.5F, dark ? -867221 : -6657252, false);
                        } else {
                            boolean isGreen = letter == target.charAt(col);
                            // In the editable row, the edited cell and then the selected cell get
                            // their own colours; the other cells are coloured by whether their
                            // letter equals the target's letter in that column. Past rows use the
                            // same letter match, or all take the match colour after a win.
                            int tileColor = current ? col == this.editCell ? -1082842 : (col == this.selectedCell ? (dark ? -7574996 : -9846) : (!isGreen ? (dark ? -13748919 : -265766) : -15820134)) : (gameComplete ? -15820134 : (!isGreen ? (dark ? -13748919 : -265766) : -15820134));
                            float animScale = 1.0F;
                            if (current && col == this.editCell) {
                                // The edited tile pops from 80% to full size over 160 ms, using
                                // easeOut.
                                float progress = (float) (now - this.lastEditTime) / 160.0F;
                                if (progress < 1.0F) {
                                    animScale = 0.8F + ColorUtil.easeOut(progress) * 0.2F;
                                    needsAnimation = true;
                                }
                            } else if (gameComplete && row == this.guesses.size() - 1) {
                                // Winning bounce on the last row: column col starts col * 80 ms
                                // after matchTime and rises on a 360 ms half sine to 0.3 keySize.
                                // Example: for column 2 at 520 ms, bp is (520 - 160) / 360 = 1, so
                                // the tile has landed.
                                float bp = (float) (now - this.matchTime - (long) col * 80L) / 360.0F;
                                if (bp < 1.0F) {
                                    if (bp > 0.0F) {
                                        tile.offset(0.0F, -((float) Math.sin(Math.PI * bp)) * this.keySize * 0.3F);
                                    }

                                    needsAnimation = true;
                                }
                            }

                            canvas.save();
                            canvas.scale(animScale, animScale, tile.centerX(), tile.centerY());
                            // letterCol is -1 on every tile colour except the two neutral colours
                            // and the selected colour, which get a text colour that depends on the
                            // dark mode.
                            int letterCol = tileColor != -265766 && tileColor != -13748919 && tileColor != -9846 ? -1 : (dark ? -725018 : -13949408);
                            this.renderer.drawIcon(canvas, tile, radius, tileColor, letter, this.keySize * 0.52F, letterCol);
                            // The short bar near the bottom of the selected tile marks where the
                            // next letter goes; it reuses textRect for the bar's bounds.
                            if (current && col == this.selectedCell) {
                                this.strokePaint.setColor(ColorUtil.withAlpha(0.8F, letterCol));
                                float cx = tile.centerX();
                                float uy = tile.bottom - bw - this.keySize * 0.14F;
                                textRect.set(cx - this.keySize * 0.18F, uy, tile.centerX() + this.keySize * 0.18F, tile.bottom - bw - this.keySize * 0.1F);
                                canvas.drawRoundRect(textRect, this.dp(1.0F), this.dp(1.0F), this.strokePaint);
                            }

                            canvas.restore();
                        }
                    }

                    // Only drawn rows advance rowY, so hidden rows take no space.
                    prevRowY = rowY;
                    rowY = prevRowY + fullRowLength;
                }
            }

            // A new frame is requested only while a message, shake, pop or bounce is still
            // running.
            if (needsAnimation) {
                this.postInvalidateOnAnimation();
            }
        }
    }

    public final boolean usesCustomLayout() {
        return true;
    }

    @Override
    public final void resetBoard() {
        // The new game id and the length are captured before the thread starts, so a later length
        // change or reset produces a different gen.
        int gen = ++this.gameId;
        int length = this.letterCount;
        Random rng = this.createRandom(0);
        // With puzzle null, drawGame shows the loading text and onPlayTouch accepts only the
        // length pills until a puzzle is set again.
        this.puzzle = null;
        this.guesses.clear();
        // Sized to the new length.
        this.typedLetters = new char[length];
        this.editCell = -1;
        this.selectedCell = 0;
        this.hintCount = 0;
        // Cleared so that the first hint of the new game is counted.
        this.lastSubmittedWord = null;
        this.gameOver = false;
        // Zero, so the next give-up press asks for confirmation, provided uptime already exceeds 3
        // s.
        this.giveUpTime = 0L;
        this.message = null;
        this.wrongFlashTime = -1L;
        this.parText = null;
        (new Thread(new BridgeHelper(this, length, rng, gen, (byte) 7), "wordsteps")).start();
    }

    @Override
    public final void onPlayTouch(MotionEvent me) {
        // Only the down action (masked value 0) is handled; moves and lifts are ignored.
        if (me.getActionMasked() == 0) {
            // Layout is recomputed so that hit tests use the current sizes.
            this.updateLayout();
            float x = me.getX();
            float y = me.getY();

            int i;
            for (i = 0; i < 3; ++i) {
                if (this.controller.isPointNear(this.letterCountButtons[i], x, y)) {
                    if (this.letterCount != i + 3) {
                        this.notifyState(FeedbackType.TAP);
                        // showLockedMessage can block the length change, leaving letterCount and
                        // the stored preference unchanged.
                        if (this.showLockedMessage()) {
                            return;
                        }

                        this.letterCount = i + 3;
                        this.prefs.edit().putInt("letters", this.letterCount).apply();
                        // The new length is saved before resetState starts a new game.
                        this.resetState();
                    }

                    return;
                }
            }

            // Before a puzzle is ready or after the game ends, only the length pills respond.
            if (this.puzzle == null || gameOver) {
                return;
            }

            if (this.controller.isPointNear(this.actionButtons[0], x, y)) {
                // Undo needs at least two entries, so the first word stays. The editable row is
                // then reset to the restored current word, which drops any pending edit.
                if (this.guesses.size() > 1) {
                    this.guesses.remove(this.guesses.size() - 1);
                    this.typedLetters = this.currentWord().toCharArray();
                    this.editCell = -1;
                    this.updateScore(this.movesUsed());
                    this.notifyState(FeedbackType.SLIDE);
                }

                return;
            }

            WordStepsPuzzle p;
            String word;
            int h;
            if (this.controller.isPointNear(this.actionButtons[1], x, y)) {
                p = this.puzzle;
                if (p != null) {
                    word = this.currentWord();
                    // Hint takes the neighbour one step closer to the target. No neighbour is
                    // found on the target itself or on a word missing from the distance map, and
                    // the tap is then ignored.
                    String prev = this.findPredecessor(p, word);
                    if (prev == null) {
                        return;
                    }

                    if (!word.equals(this.lastSubmittedWord)) {
                        this.lastSubmittedWord = word;
                        ++this.hintCount;
                    }

                    this.typedLetters = word.toCharArray();

                    // The loop writes every differing column, but a pattern neighbour differs in
                    // only one column. So exactly one letter changes, and editCell and
                    // selectedCell both point at it; any earlier edit is discarded by the reset
                    // above.
                    for (h = 0; h < this.letterCount; ++h) {
                        if (prev.charAt(h) != word.charAt(h)) {
                            this.typedLetters[h] = prev.charAt(h);
                            this.editCell = h;
                            this.selectedCell = h;
                        }
                    }

                    this.lastEditTime = SystemClock.uptimeMillis();
                    this.notifyState(FeedbackType.FLIP);
                    this.message = this.getLocalizedString(new Object[]{this.hintCount}, com.system.launcher.ios14.R.string.g_wordsteps_hinted);
                    this.messageUntil = SystemClock.uptimeMillis() + 1800L;
                }

                return;
            }

            // Any touch outside the give-up button is tested against the cells first, then against
            // the keyboard.
            if (!this.controller.isPointNear(this.actionButtons[2], x, y)) {
                for (i = 0; i < this.letterCount; ++i) {
                    RectF r = this.gridCells[i];
                    // Cell hit areas reach half a gap sideways and a full gap above and below the
                    // tiles drawn in the last frame.
                    if (x >= r.left - this.keyGap / 2.0F && x <= r.right + this.keyGap / 2.0F && y >= r.top - this.keyGap && y <= r.bottom + this.keyGap) {
                        this.selectedCell = i;
                        this.notifyState(FeedbackType.TAP);
                        return;
                    }
                }

                char key = this.keyboardLayout.keyAt(x, y, this.dp(2.5F));
                // Enter ('>') requires one changed letter, a word in p.words and a word not
                // already used. Each failure sets a message, starts the shake and plays WRONG.
                if (key == 62) {
                    p = this.puzzle;
                    if (p == null) {
                        return;
                    }

                    if (this.editCell < 0) {
                        this.message = this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_one);
                        this.messageUntil = SystemClock.uptimeMillis() + 1800L;
                        this.wrongFlashTime = SystemClock.uptimeMillis();
                        this.notifyState(FeedbackType.WRONG);
                        return;
                    }

                    word = new String(this.typedLetters);
                    if (!((HashSet) p.words).contains(word)) {
                        this.message = this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_not_word);
                        this.messageUntil = SystemClock.uptimeMillis() + 1800L;
                        this.wrongFlashTime = SystemClock.uptimeMillis();
                        this.notifyState(FeedbackType.WRONG);
                        return;
                    }

                    if (this.guesses.contains(word)) {
                        this.message = this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_used);
                        this.messageUntil = SystemClock.uptimeMillis() + 1800L;
                        this.wrongFlashTime = SystemClock.uptimeMillis();
                        this.notifyState(FeedbackType.WRONG);
                        return;
                    }

                    // Accepting a word clears editCell; typedLetters already equals the new
                    // current word, so editing continues from it.
                    this.guesses.add(word);
                    this.editCell = -1;
                    this.lastEditTime = SystemClock.uptimeMillis();
                    this.updateScore(this.movesUsed());
                    if (word.equals(p.targetWord)) {
                        this.gameOver = true;
                        this.matchTime = SystemClock.uptimeMillis();
                        this.notifyState(FeedbackType.MATCH);

                        for (h = 0; h < this.letterCount; ++h) {
                            RectF t = this.gridCells[h];
                            this.particles.burst(t.centerX(), t.centerY(), 150.0F, h % 2 == 0 ? -15820134 : -15821, 10);
                        }

                        // Score relative to par, plus hints. Example: par 4, 5 moves and 1 hint
                        // give 5 - 4 + 1 = 2.
                        int score = this.movesUsed() - p.par + this.hintCount;
                        int id = this.gameId;
                        // Runs after 1100 ms, longer than the bounce, which ends at most 360 + 4 *
                        // 80 = 680 ms after matchTime for five letters; it carries the game id
                        // captured here.
                        this.postDelayed(new BridgeHelper(this, id, score, p, (byte) 6), 1100L);
                    } else {
                        this.notifyState(FeedbackType.PLACE);
                    }
                } else if (key == 60) {
                    // Delete ('<') restores the edited column from the current word and moves the
                    // selection there.
                    if (this.editCell >= 0) {
                        this.typedLetters[this.editCell] = this.currentWord().charAt(this.editCell);
                        this.selectedCell = this.editCell;
                        this.editCell = -1;
                        this.notifyState(FeedbackType.TAP);
                    }
                } else if (key >= 'A' && key <= 'Z') {
                    word = this.currentWord();
                    // Typing the letter the current word already has in that column undoes an edit
                    // there. Any other letter becomes the single edit, after a previous edit
                    // elsewhere is restored. Example: current COLD with A typed in column 1
                    // (CALD); selecting column 3 and typing T restores column 1 and gives COLT,
                    // with editCell 3.
                    if (key == word.charAt(this.selectedCell)) {
                        this.typedLetters[this.selectedCell] = key;
                        if (this.editCell == this.selectedCell) {
                            this.editCell = -1;
                        }
                    } else {
                        if (this.editCell >= 0 && this.editCell != this.selectedCell) {
                            this.typedLetters[this.editCell] = word.charAt(this.editCell);
                        }

                        this.typedLetters[this.selectedCell] = key;
                        this.editCell = this.selectedCell;
                    }

                    this.lastEditTime = SystemClock.uptimeMillis();
                    this.notifyState(FeedbackType.TAP);
                }
            } else {
                p = this.puzzle;
                if (p == null) {
                    return;
                }

                long now = SystemClock.uptimeMillis();
                // the first press only asks for confirmation; a second press within 3 s gives up
                if (now - this.giveUpTime > 3000L) {
                    // A second press counts only within 3000 ms of this stamp; a later press
                    // starts a new confirmation.
                    this.giveUpTime = now;
                    this.message = this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_confirm);
                    this.messageUntil = SystemClock.uptimeMillis() + 1800L;
                    this.notifyState(FeedbackType.TAP);
                    return;
                }

                // Builds the shown path from the current word by repeated findPredecessor calls,
                // each lowering the distance by one. The loop stops when it reaches the target
                // (null is returned) or after 30 steps.
                this.gameOver = true;
                StringBuilder path = new StringBuilder(this.currentWord());
                word = this.currentWord();
                for (h = 0; h < 30; ++h) {
                    word = this.findPredecessor(p, word);
                    if (word == null) {
                        break;
                    }

                    path.append(" \u203a ");
                    path.append(word);
                }

                // endGame receives -1 and the path joined with " › ".
                this.endGame(-1, this.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_wordsteps_way),
                        path.toString(), FeedbackType.LOSE);
            }
        }
    }

    /**
     * Read from the end of guesses, so each accepted word and each undo changes it directly.
     */
    public final String currentWord() {
        return (String) MathUtil.fromEnd(1, this.guesses);
    }

    /**
     * One row per guess, plus the editable row and the target preview, except after a win.
     * Example: 3 words in play give 5 rows, and a winning ladder of 6 words gives 6.
     */
    public final int stepCount() {
        return this.guesses.size() + (this.gameOver && this.puzzle != null && this.currentWord().equals(this.puzzle.targetWord) ? 0 : 2);
    }

    /**
     * The starting word is not counted as a move, and an empty list gives 0 rather than -1.
     */
    public final int movesUsed() {
        return Math.max(0, this.guesses.size() - 1);
    }

    // Returns a neighbour one step closer to the target, or null when the word is the target or unknown.
    public final String findPredecessor(WordStepsPuzzle p, String word) {
        // A distance of zero marks the target. Buckets are searched column by column, and the
        // first member whose distance is exactly one less is returned, so ties go to the earliest
        // column and bucket order. For COLD at column 1 the key is C_LD.
        Integer d = (Integer) p.distances.get(word);
        if (d != null && d.intValue() != 0) {
            for (int pos = 0; pos < this.letterCount; ++pos) {
                List bucket = (List) ((HashMap) p.patterns).get((new StringBuilder(word.substring(0, pos))).append('_').append(word.substring(pos + 1)).toString());
                if (bucket != null) {
                    for (String m : (List<String>) bucket) {
                        Integer md = (Integer) p.distances.get(m);
                        if (md != null && md.intValue() == d.intValue() - 1) {
                            return m;
                        }
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Example with dp(1) = 1: a band of 400, gap 6 and 6 rows give 406 / 6 - 6 ≈ 61.7. A width of
     * 360 with 5 letters gives (360 - 16 + 6) / 5 - 6 = 64. The smaller value, 61.7, is then
     * clamped to 58.
     */
    public final void computeKeySize(float w) {
        this.keyGap = this.dp(6.0F);
        // Assumes at least 3 rows, matching drawGame's minimum visibleRows.
        int rows = Math.max(3, this.stepCount());
        float maxByHeight = (this.keyboardBottom - this.keyboardTop + this.keyGap) / (float) rows - this.keyGap;
        float maxByWidth = (w - this.dp(16.0F) + this.keyGap) / (float) this.letterCount - this.keyGap;
        this.keySize = Math.max(this.dp(34.0F), Math.min(this.dp(58.0F), Math.min(maxByWidth, maxByHeight)));
        // Centres a row of letterCount tiles and the gaps between them within w.
        this.keyboardLeft = (w - ((float) this.letterCount * this.keySize + (float) (this.letterCount - 1) * this.keyGap)) / 2.0F;
    }

    /**
     * Three equal buttons, each up to dp(140) wide, with dp(8) gaps, centred in the content
     * column; cellCenter supplies each button's left edge from width, gap, index and start.
     */
    public final void layoutActionButtons(float y, float h) {
        float gap = this.dp(8.0F);
        float w = Math.min(this.dp(140.0F), (this.contentWidth - gap * 2.0F) / 3.0F);
        float left = this.contentLeft + (this.contentWidth - (w * 3.0F + gap * 2.0F)) / 2.0F;

        for (int i = 0; i < 3; ++i) {
            float buttonLeft = PrefsHelper.cellCenter(w, gap, i, left);
            this.actionButtons[i].set(buttonLeft, y, buttonLeft + w, y + h);
        }
    }

    /**
     * Same scheme as layoutActionButtons, with pills up to dp(120) wide and dp(6) gaps, placed at
     * the given top.
     */
    public final void layoutCountButtons(float y, float h) {
        float gap = this.dp(6.0F);
        float pillWidth = Math.min(this.dp(120.0F), (this.contentWidth - gap * 2.0F) / 3.0F);
        float left = this.contentLeft + (this.contentWidth - (pillWidth * 3.0F + gap * 2.0F)) / 2.0F;

        for (int i = 0; i < 3; ++i) {
            float pillLeft = PrefsHelper.cellCenter(pillWidth, gap, i, left);
            this.letterCountButtons[i].set(pillLeft, y, pillLeft + pillWidth, y + h);
        }
    }

    public final void updateLayout() {
        float w = (float) this.getWidth();
        float h = (float) this.getHeight();
        float pad = this.dp(8.0F);
        float gap = this.dp(5.0F);
        // Example with dp(1) = 1: a height of 436 gives (436 - 16) / 560 = 0.75, and the scale
        // reaches 1 from a height of 576.
        this.uiScale = Math.max(0.75F, Math.min(1.0F, (h - pad * 2.0F) / this.dp(560.0F)));
        float countH = this.dp(40.0F);
        float actionH = this.dp(44.0F) * this.uiScale;
        float actionButtonH = Math.max(this.dp(40.0F), this.dp(44.0F) * this.uiScale);
        float keyboardRows = 3.0F;
        float keyboardHeight;
        float actionY;
        // Anything wider than 1.15 times its height is laid out as landscape.
        if (w > h * 1.15F) {
            // landscape: the word grid on the left, controls and keyboard on the right
            float boardWidth = w * 0.48F;
            this.contentLeft = boardWidth + pad;
            this.contentWidth = w - this.contentLeft - pad;
            this.layoutCountButtons(pad, countH);
            actionY = pad + countH;
            this.wordTop = actionY + actionH / 2.0F + this.dp(2.0F);
            float actionTop = actionY + actionH + this.dp(4.0F);
            this.layoutActionButtons(actionTop, actionButtonH);
            float keyboardTop = actionTop + actionButtonH + this.dp(8.0F);
            float keyboardAvailable = h - pad - keyboardTop;
            // The keyboard gets up to three rows of dp(56), never more than the space below the
            // action buttons and never negative, and sits against the bottom edge.
            float keyboardUsed = Math.min(this.dp(56.0F) * keyboardRows, keyboardAvailable);
            keyboardUsed = Math.max(0.0F, keyboardUsed);
            float keyboardUsedWidth = Math.min(this.contentWidth, this.dp(560.0F));
            this.keyboardLayout.layout(MathUtils3.centerIn(this.contentWidth, keyboardUsedWidth, 2.0F, this.contentLeft), h - pad - keyboardUsed, keyboardUsedWidth, keyboardUsed, gap);
            // The board band spans the full height between the paddings;
            // computeKeySize(boardWidth) then centres the tiles within the left 48%.
            this.keyboardTop = pad;
            this.keyboardBottom = h - pad;
            this.keyboardLeft = 0.0F;
            this.computeKeySize(boardWidth);
        } else {
            this.contentLeft = pad;
            this.contentWidth = w - pad * 2.0F;
            // In portrait, each keyboard row is 7% of the height, clamped to dp(38)..dp(56), and
            // the keyboard sits at the bottom above the padding.
            keyboardHeight = Math.min(this.dp(56.0F), Math.max(this.dp(38.0F), h * 0.07F)) * keyboardRows;
            actionY = h - pad - keyboardHeight;
            float keyboardAvailableWidth = Math.min(this.contentWidth, this.dp(560.0F));
            this.keyboardLayout.layout(MathUtils3.centerIn(this.contentWidth, keyboardAvailableWidth, 2.0F, this.contentLeft), actionY, keyboardAvailableWidth, keyboardHeight, gap);
            // Action buttons sit dp(8) above the keyboard; the board band runs from below the
            // message line to dp(8) above them.
            float actionYAdj = actionY - this.dp(8.0F) - actionButtonH;
            this.layoutActionButtons(actionYAdj, actionButtonH);
            this.layoutCountButtons(pad, countH);
            this.wordTop = pad + countH + actionH / 2.0F + this.dp(2.0F);
            this.keyboardTop = pad + countH + actionH + this.dp(4.0F);
            this.keyboardBottom = actionYAdj - this.dp(8.0F);
            this.keyboardLeft = 0.0F;
            this.computeKeySize(w);
        }
    }

    // Breadth-first distances from the given word; patterns map keys with one letter replaced by '_' to their words.
    public static HashMap bfsDistances(String target, HashMap patterns, int n, int maxD) {
        // The start word gets distance 0. Each word is recorded the first time it is reached,
        // which in breadth-first order is its shortest distance.
        HashMap dist = new HashMap();
        ArrayDeque<String> queue = new ArrayDeque<String>();
        dist.put(target, 0);
        queue.add(target);

        while (!queue.isEmpty()) {
            String w = queue.poll();
            int d = (Integer) dist.get(w);
            // Words at maxD are not expanded, so words farther away are absent from the map rather
            // than given a larger value.
            if (d < maxD) {
                for (int pos = 0; pos < n; ++pos) {
                    // Key with the letter at pos replaced by '_', for example COLD at 1 becomes
                    // C_LD; every member of that bucket differs from w in at most that position.
                    String p = (new StringBuilder(w.substring(0, pos))).append('_').append(w.substring(pos + 1)).toString();
                    List<String> members = (List<String>) patterns.get(p);
                    if (members != null) {
                        for (String m : members) {
                            if (!dist.containsKey(m)) {
                                dist.put(m, d + 1);
                                queue.add(m);
                            }
                        }
                    }
                }
            }
        }

        return dist;
    }
}
