/*
 * Runs a battleship game on two 10x10 boards. The player arranges five ships by dragging and
 * tapping, then trades shots with the computer or with an online opponent. All game state lives in
 * flat arrays: fleets are rows of {head row, head col, length, orientation}, and shots are one
 * 0/1/2 value per cell index row*GRID+col. Touch input moves `phase` from setup through
 * alternating turns to over. Offline turns continue through `postGuarded` steps tied to
 * `gameToken`. Online, shots and their results go through `hostView`, come back through
 * `applyLocalMove`/`applyRemoteMove`, and `syncMatch` mirrors the server's setup and end state.
 * `drawGame` recomputes the layout on every frame and then paints each board with `drawBoard`.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * «Морской бой»: расставьте флот на своём поле и потопите флот соперника.
 * Соперник — компьютер (два уровня сложности) или игрок онлайн.
 */
public final class SeaBattleView extends BaseGameView implements GameListener {

    /**
     * Board side length. A cell index is row * GRID + col, so row 3, column 7 is cell 37, and
     * valid indices run from 0 to 99.
     */
    private static final int GRID = 10;

    /**
     * Online, PHASE_ENEMY also covers the wait after our own shot has been sent and before its
     * result arrives, so taps on the enemy board are ignored until applyLocalMove returns the
     * turn.
     */
    private static final int PHASE_SETUP = 0;
    private static final int PHASE_PLAYER = 1;
    private static final int PHASE_ENEMY = 2;
    private static final int PHASE_OVER = 3;

    /** Размеры классического флота. */
    public static final int[] SHIP_SIZES = {5, 4, 3, 3, 2};

    /**
     * Only the "level" key is read and written here, holding the last chosen difficulty.
     */
    public final SharedPreferences prefs;
    public final Random random = new Random();

    /** Корабли: {строка головы, колонка головы, длина, ориентация (1 — горизонтально)}; длина 0 — корабля нет. */
    public final int[][] myFleet = new int[5][4];
    /**
     * Offline, resetBoard fills this randomly. Online, resetBoard zeroes it; slots are then filled
     * only from sunk reports in applyLocalMove or from the fleet revealed in syncMatch when the
     * match ends.
     */
    public final int[][] enemyFleet = new int[5][4];
    /** Выстрелы по полю (0 — не стреляли, 1 — мимо, 2 — попадание). Индексы row * GRID + col. */
    public final int[] myShots = new int[GRID * GRID];
    /**
     * enemyShots records our shots at the opponent's board and myShots records the opponent's
     * shots at ours; both use the 0/1/2 coding.
     */
    public final int[] enemyShots = new int[GRID * GRID];
    /**
     * Flags are indexed by fleet slot. Online, a reported sunk ship is stored in the first empty
     * slot, so a slot index need not match the SHIP_SIZES order.
     */
    public final boolean[] mySunk = new boolean[SHIP_SIZES.length];
    public final boolean[] enemySunk = new boolean[SHIP_SIZES.length];
    /** Клетки, по которым компьютер на сложном уровне не стреляет. */
    public final boolean[] blockedCells = new boolean[GRID * GRID];

    public int phase;
    public boolean online;
    public boolean fleetReady;        // онлайн: свой флот подтверждён
    public boolean opponentReady;     // онлайн: соперник уже расставил и подтвердил свой флот
    public long readySentTime;        // когда мы отметили «готов» — чтобы не сбросить кнопку, пока сервер не ответил
    public long opponentTimeLeft;     // срок расстановки, с сервера
    /**
     * Only the online code reads this; player 1 starts with the turn (startMatch, syncMatch).
     */
    public boolean myTurn;
    public String statusText = "";
    public int difficulty;
    /**
     * Counts our own shots. Offline, onPlayTouch passes the new value to updateScore before
     * resolving the shot.
     */
    public int shotCount;
    /**
     * Set once the finished match's opponent layout has been loaded; from then on drawBoard shows
     * every enemy ship, not only sunk ones.
     */
    public boolean opponentFleetKnown;
    /** Ходы применяются сразу, без анимаций и задержек. */
    public boolean autoPlay;
    /** Счётчик раунда: отложенные колбэки сверяют его и не действуют на чужой, уже новый бой. */
    public int gameToken;
    /** Ячейка, по которой выстрел уже отправлен сопернику, но ответ ещё не пришёл — для подсветки. */
    public int pendingTargetCell = -1;

    /**
     * Fleet slot grabbed at ACTION_DOWN, or -1. dragRow/dragCol hold the clamped preview head
     * position; it is written into myFleet only on ACTION_UP and only if it fits.
     */
    public int dragIndex = -1;
    public int dragRow, dragCol;
    /**
     * Finger-down point, used to tell a drag (more than 8dp of travel) from a tap that rotates the
     * ship.
     */
    public float touchDownX, touchDownY;
    public boolean dragMoved;
    /**
     * Offset of the grabbed cell from the ship's head, so the ship moves with the grabbed cell
     * instead of snapping its head to the finger.
     */
    public int dragOffsetRow, dragOffsetCol;

    /**
     * Written by layoutBoard on every draw and touch: the centre, top and width of the column
     * where status text and player bubbles go.
     */
    public float boardCenterX, boardTopY, boardWidth;
    public boolean landscape;
    public final RectF ownBoardRect = new RectF();
    public final RectF enemyBoardRect = new RectF();
    /**
     * The index of each rectangle equals the difficulty value it selects: 0 for easy, 1 for hard.
     */
    public final RectF[] levelButtonRects = {new RectF(), new RectF()};
    public final RectF shuffleRect = new RectF();
    public final RectF startRect = new RectF();
    public final RectF onlineRect = new RectF();

    /**
     * Ripple state for the last shot cell. animateShot sets hoverAnim to 0, and drawBoard draws
     * rings only while it is below 1; the initial value 1 means no ripple.
     */
    public int hoverIndex = -1;
    public float hoverAnim = 1f;
    /**
     * Tells which board owns the ripple: true matches drawBoard kind 1 (own board), false matches
     * kind 0.
     */
    public boolean hitOwnBoard;
    public boolean lastShotHit;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final WoodBoardRenderer boardRenderer;
    public final Path shipPath = new Path();

    // Кэш растровых спрайтов волн (ничего не выделяем в onDraw): [0] — поле соперника, [1] — своё.
    public final Bitmap[] shipBitmaps = new Bitmap[2];
    /**
     * Cell size each cached wave sprite was drawn for; drawBoard rebuilds a sprite when the size
     * drifts by more than half a pixel.
     */
    public final float[] shipBitmapCell = new float[2];
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // Анимация промаха/попадания, кадры — через postOnAnimation.
    public boolean animating;
    public long animStartNanos;
    /**
     * Frame callback posted with postOnAnimation. The `animating` flag keeps a second animateShot
     * from posting it again while a loop is already running.
     */
    public final TaskRunnable7 frameTask = new TaskRunnable7(this, (byte) 18);

    /**
     * Loads the saved difficulty and creates the MatchController, which gets this view both as its
     * board and as its listener.
     */
    public SeaBattleView(GameActivity launcherView) {
        super(launcherView);
        boardRenderer = new WoodBoardRenderer(this);
        prefs = launcherView.getSharedPreferences("game_seabattle", Context.MODE_PRIVATE);
        // Normalises the stored level: a stored 0 gives easy, and any other value, including the
        // default 1, gives hard.
        difficulty = prefs.getInt("level", 1) == 0 ? 0 : 1;
        linePaint.setStyle(Paint.Style.STROKE);

        hostView = new MatchController(this, this);
    }

    @Override
    public final String settingsString() { return ""; }

    @Override
    public final boolean hasEndAnimation() {
        return false;
    }

    @Override
    public final boolean isEndlessMode() { return true; }

    @Override
    public final boolean supportsOnline() { return true; }

    @Override
    public final String gameKey() { return "SEA_BATTLE"; }

    @Override
    public final void resetBoard() {
        // Новый раунд: поля чистые, флоты расставлены заново; в онлайне флот соперника неизвестен.
        gameToken++;
        phase = PHASE_SETUP;
        shotCount = 0;
        Arrays.fill(myShots, 0);
        Arrays.fill(enemyShots, 0);
        Arrays.fill(mySunk, false);
        Arrays.fill(enemySunk, false);
        Arrays.fill(blockedCells, false);
        hoverIndex = -1;
        hoverAnim = 1f;
        dragIndex = -1;

        // Both fleets are always placed randomly. Online, the enemy layout is wiped just below, so
        // nothing is drawn or hit-tested against an invented opponent fleet.
        placeFleetRandomly(myFleet);
        placeFleetRandomly(enemyFleet);
        statusText = getLocalizedString(new Object[0], R.string.g_seabattle_place);
        pendingTargetCell = -1;
        opponentFleetKnown = false;
        fleetReady = false;
        opponentReady = false;
        if (online) {
            // Length 0 marks a slot as empty; applyLocalMove later fills empty slots from the
            // opponent's sunk reports.
            for (int[] ship : enemyFleet) Arrays.fill(ship, 0);
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed each frame, so the rectangles follow size and phase changes.
        // onPlayTouch does the same, so taps hit-test against what was just drawn.
        layoutBoard();
        int sw = getWidth(), sh = getHeight();
        boardRenderer.drawWoodTexture(canvas, sw, sh,
                boardRenderer.style.isDarkMode() ? WoodBoardRenderer.SHADOW_COLORS_DARK : WoodBoardRenderer.SHADOW_COLORS_LIGHT, false);

        if (!gameRunning) {
            // While gameRunning is false, a redraw is requested about every 33 ms so waves, timers
            // and pulses keep moving.
            postInvalidateDelayed(33);
        }

        if (phase == PHASE_SETUP) {
            // Сколько строк подсказки помещается над кнопками.
            int setupHintLines = landscape
                    ? Math.max(1, Math.min(5, (int) ((shuffleRect.top - dp(8) - boardTopY) / (dp(14) * 1.3f)) + 1))
                    : 2;
            if (online) {
                // Online, the three top buttons are not drawn; their combined row becomes the area
                // for the player bubbles.
                RectF statusRect = new RectF(levelButtonRects[0].left, levelButtonRects[0].top,
                        onlineRect.right, onlineRect.bottom);
                MatchController.drawPlayerBubbles(canvas, this, hostView,
                        statusRect.centerX(), statusRect.centerY(),
                        Math.min(statusRect.width(), dp(340)), landscape ? 0.85f : 0.9f,
                        0xFFD5DEE3, 0xFFFF5A36, 0);
                // Rounds the remaining milliseconds up to whole seconds, so 61001 ms gives 62 s,
                // shown as "1:02". Locale.ROOT keeps the digits ASCII.
                int opponentSeconds = (int) ((MatchApi.remainingMillis(opponentTimeLeft) + 999) / 1000);
                String opponentTimeText = String.format(Locale.ROOT, "%d:%02d",
                        opponentSeconds / 60, opponentSeconds % 60);
                // Three texts: after we confirmed (waiting for the opponent), when the opponent is
                // ready but we are not, and when neither side is ready.
                String setupOnlineText = fleetReady
                        ? getLocalizedString(new Object[]{hostView.getOpponentName(), opponentTimeText}, R.string.online_sea_waiting)
                        : (opponentReady
                        ? getLocalizedString(new Object[]{hostView.getOpponentName(), opponentTimeText}, R.string.online_sea_place_ready)
                        : getLocalizedString(new Object[]{opponentTimeText}, R.string.online_sea_place));
                UiParcelUtils.drawWrappedText(canvas, this, setupOnlineText, boardCenterX,
                        boardTopY + (landscape ? dp(14) : dp(4)), boardWidth, dp(14), 0xFFE8EEF6, setupHintLines);
            } else {
                boardRenderer.drawButton(canvas, levelButtonRects[0], getLocalizedString(new Object[0], R.string.game_vs_easy), difficulty == 0, true, dp(13f), 0xFF1C78D8);
                boardRenderer.drawButton(canvas, levelButtonRects[1], getLocalizedString(new Object[0], R.string.game_vs_hard), difficulty == 1, true, dp(13f), 0xFF1C78D8);
                boardRenderer.drawButton(canvas, onlineRect, getLocalizedString(new Object[0], R.string.game_online), false, true, dp(13f), 0xFF1C78D8);
                UiParcelUtils.drawWrappedText(canvas, this, statusText, boardCenterX, boardTopY, boardWidth, dp(14), 0xFF9FB8D2, setupHintLines);
            }
            // The own board is drawn with every ship visible (showHidden true) and as kind 1, so
            // drag previews and own-board ripples apply.
            drawBoard(canvas, ownBoardRect, myFleet, myShots, null, true, 1);
            if (online) {
                // Once the fleet is confirmed online, the shuffle button disappears, matching
                // onPlayTouch, which ignores setup touches then.
                if (!fleetReady) {
                    boardRenderer.drawButton(canvas, shuffleRect, getLocalizedString(new Object[0], R.string.g_seabattle_shuffle), false, true, dp(15), 0xFF1C78D8);
                }
                boardRenderer.drawButton(canvas, startRect, getLocalizedString(new Object[0], R.string.online_sea_ready), !fleetReady, !fleetReady, dp(15), 0xFF1C78D8);
                // The early return keeps the offline shuffle and start buttons from being drawn
                // over the online ones.
                return;
            }
            boardRenderer.drawButton(canvas, shuffleRect, getLocalizedString(new Object[0], R.string.g_seabattle_shuffle), false, true, dp(15), 0xFF1C78D8);
            boardRenderer.drawButton(canvas, startRect, getLocalizedString(new Object[0], R.string.g_seabattle_start), true, true, dp(15), 0xFF1C78D8);
            return;
        }

        // Online, unknown ships sit in empty slots whose flags stay false, so the count still
        // starts at five and drops with each sunk report.
        int enemyLeft = countFalse(enemySunk);
        String enemyLabel = online
                ? getResources().getQuantityString(R.plurals.online_sea_enemy_n, enemyLeft,
                    hostView.getOpponentName(), enemyLeft)
                : getResources().getQuantityString(R.plurals.g_seabattle_enemy_n, enemyLeft, enemyLeft);
        UiParcelUtils.drawFittedText(enemyBoardRect.centerX(), enemyBoardRect.top - dp(14), enemyBoardRect.width(), dp(13), 0xFF9FB8D2, this, canvas, enemyLabel);
        // Before the reveal, drawBoard shows only enemy ships whose sunk flag is set.
        boolean revealEnemy = phase == PHASE_OVER || opponentFleetKnown;
        drawBoard(canvas, enemyBoardRect, enemyFleet, enemyShots, enemySunk, revealEnemy, 0);

        if (online && pendingTargetCell >= 0) {
            // Ring around the cell awaiting the server's answer. phaseT runs from 0 to 1 every 700
            // ms, so the radius shrinks from 0.75 to 0.35 of a cell and then restarts.
            float cs = enemyBoardRect.width() / GRID;
            float tx = (pendingTargetCell % GRID + 0.5f) * cs + enemyBoardRect.left;
            float ty = (pendingTargetCell / GRID + 0.5f) * cs + enemyBoardRect.top;
            float phaseT = (SystemClock.uptimeMillis() % 700) / 700f;
            linePaint.setStrokeWidth(dp(2.5f));
            linePaint.setColor(0xFFFFD54F);
            canvas.drawCircle(tx, ty, (0.75f - phaseT * 0.4f) * cs, linePaint);
        }

        // Counts our own ships still afloat, for the label above our board.
        String enemyTag = getResources().getQuantityString(R.plurals.g_seabattle_yours_n, countFalse(mySunk), countFalse(mySunk));
        UiParcelUtils.drawFittedText(ownBoardRect.centerX(), ownBoardRect.top - dp(12), ownBoardRect.width(), dp(12), 0xFF9FB8D2, this, canvas, enemyTag);
        drawBoard(canvas, ownBoardRect, myFleet, myShots, null, true, 1);

        if (online) {
            // 0 — ничей ход, 1 — наш ход, 2 — ход соперника.
            int activeSide;
            if (phase != PHASE_OVER && !gameRunning) {
                activeSide = myTurn ? 1 : 2;
            } else {
                activeSide = 0;
            }
            // In portrait the bubbles may overhang the text column by 8dp, capped at 300dp.
            float bubbleW = Math.min(boardWidth + (landscape ? 0 : dp(8)), dp(300f));
            float bubbleY;
            if (landscape) {
                bubbleY = boardTopY + dp(118);
            } else {
                bubbleY = ownBoardRect.bottom - dp(42);
            }
            MatchController.drawPlayerBubbles(canvas, this, hostView,
                    boardCenterX, bubbleY, bubbleW, landscape ? 0.78f : 0.82f, 0xFFD5DEE3, 0xFFFF5A36, activeSide);

            UiParcelUtils.drawWrappedText(canvas, this, statusText, boardCenterX, boardTopY, boardWidth, dp(15), 0xFFE8EEF6, landscape ? 4 : 3);
            return;
        }
        // Offline, the shot counter goes below the status text in landscape, or level with the
        // bottom of the own board in the right-hand column in portrait.
        UiParcelUtils.drawWrappedText(canvas, this, statusText, boardCenterX, boardTopY, boardWidth, dp(15), 0xFFE8EEF6, landscape ? 4 : 3);
        if (landscape) {
            UiParcelUtils.drawFittedText(boardCenterX, boardTopY + dp(90), boardWidth, dp(13), 0xFF9FB8D2, this, canvas,
                    getLocalizedString(new Object[]{shotCount}, R.string.g_seabattle_shots));
            return;
        }
        UiParcelUtils.drawFittedText(boardCenterX, ownBoardRect.bottom - dp(12), boardWidth, dp(13), 0xFF9FB8D2, this, canvas,
                getLocalizedString(new Object[]{shotCount}, R.string.g_seabattle_shots));
    }

    /**
     * Fills every board and button rectangle plus the text column from the view size and the
     * current phase. Setup shows only the own board; play shows both boards.
     */
    public final void layoutBoard() {
        float w = getWidth(), h = getHeight();
        // Landscape only when the width exceeds the height by more than 5%. For example, 1000x960
        // stays portrait because 1000 < 1008.
        landscape = w > 1.05f * h;
        float pad = dp(12);
        if (phase == PHASE_SETUP) {
            if (landscape) {
                // Setup in landscape puts the board on the left as a vertically centred square,
                // capped at 55% of the width, with controls in the column to its right.
                float boardSize = Math.min(h - pad * 2f, w * 0.55f);
                ownBoardRect.set(pad, (h - boardSize) / 2f, pad + boardSize, (boardSize + h) / 2f);
                float ctrlLeft = ownBoardRect.right + dp(16);
                float ctrlWidth = w - ctrlLeft - pad;
                // Three equal buttons share the control width minus 8dp, leaving a 4dp gap between
                // neighbours.
                float segmentWidth = (ctrlWidth - dp(8)) / 3f;
                float firstRight = ctrlLeft + segmentWidth;
                levelButtonRects[0].set(ctrlLeft, dp(10), firstRight, dp(50));
                float secondRight = segmentWidth * 2f + ctrlLeft;
                levelButtonRects[1].set(firstRight + dp(4), dp(10), secondRight + dp(4), dp(50));
                float ctrlRight = ctrlLeft + ctrlWidth;
                onlineRect.set(secondRight + dp(8), dp(10), ctrlRight, dp(50));
                boardCenterX = ctrlWidth / 2f + ctrlLeft;
                boardWidth = ctrlWidth;
                boardTopY = dp(70);
                shuffleRect.set(ctrlLeft, h - dp(108), ctrlRight, h - dp(64));
                startRect.set(ctrlLeft, h - dp(56), ctrlRight, h - dp(12));
                return;
            }

            float width = w - pad * 2f;
            float segmentWidth = (width - dp(8)) / 3f;
            float firstRight = pad + segmentWidth;
            levelButtonRects[0].set(pad, dp(8), firstRight, dp(48));
            float secondRight = segmentWidth * 2f + pad;
            levelButtonRects[1].set(firstRight + dp(4), dp(8), secondRight + dp(4), dp(48));
            onlineRect.set(secondRight + dp(8), dp(8), pad + width, dp(48));
            boardCenterX = w / 2f;
            boardWidth = width;
            boardTopY = dp(70);
            // Portrait setup puts the board under a 114dp header and keeps 72dp free below it for
            // the shuffle and start buttons.
            float boardSize = Math.min(width, h - dp(114) - dp(72));
            ownBoardRect.set((w - boardSize) / 2f, dp(114), (w + boardSize) / 2f, dp(114) + boardSize);
            // Shuffle takes the left half and start the right half, with 4dp either side of the
            // centre.
            shuffleRect.set(pad, ownBoardRect.bottom + dp(14), w / 2f - dp(4), ownBoardRect.bottom + dp(58));
            startRect.set(w / 2f + dp(4), ownBoardRect.bottom + dp(14), w - pad, ownBoardRect.bottom + dp(58));
            return;
        }

        if (landscape) {
            float sideWidth = MathUtil.scaledClamp(w, 0.18f, dp(180), dp(120));
            // Landscape play: the enemy board takes up to 54% of the width left after the side
            // column and padding, the own board at most 88% of that, and both share a bottom edge.
            float available = w - sideWidth - pad * 4f;
            float labelGap = dp(24);
            float enemySize = Math.min(h - labelGap - pad, 0.54f * available);
            float ownSize = Math.min(0.88f * enemySize, available - enemySize);
            // Centres the two boards plus the side column horizontally, but never closer than one
            // pad to the left edge.
            float leftStart = Math.max(pad, (w - (enemySize + pad + ownSize + pad + sideWidth)) / 2f);
            float top = Math.max(labelGap, (h - enemySize + labelGap) / 2f - pad / 2f);
            enemyBoardRect.set(leftStart, top, leftStart + enemySize, enemySize + top);
            ownBoardRect.set(enemyBoardRect.right + pad, enemyBoardRect.bottom - ownSize, enemyBoardRect.right + pad + ownSize, enemyBoardRect.bottom);
            boardCenterX = sideWidth / 2f + (ownBoardRect.right + pad);
            boardWidth = sideWidth;
            boardTopY = dp(10) + top;
            return;
        }
        float doublePad = pad * 2f;
        // Portrait play: the enemy board sits at 54dp, limited by the width and by 62% of the
        // height below 70dp. The own board sits in the bottom-left, at most 48% of the width, with
        // the text column to its right.
        float boardSize = Math.min(w - doublePad, (h - dp(70)) * 0.62f);
        enemyBoardRect.set((w - boardSize) / 2f, dp(54), (w + boardSize) / 2f, dp(54) + boardSize);
        float ownSize = Math.min(0.48f * w, h - enemyBoardRect.bottom - dp(40));
        float ownBottom = h - pad;
        ownBoardRect.set(pad, ownBottom - ownSize, ownSize + pad, ownBottom);
        boardCenterX = (ownBoardRect.right + w) / 2f;
        boardWidth = w - ownBoardRect.right - doublePad;
        boardTopY = dp(20) + ownBoardRect.top;
    }

    /** Раскладка корабля на поле {@code grid}: голова {row,col}, длина, ориентация (1 — вправо). */
    public static boolean canPlaceShip(int[][] grid, int skipIndex, int row, int col, int size, int horiz) {
        // The end cell is derived from the head: orientation 1 extends to the right, any other
        // value extends downwards.
        int endRow = horiz == 1 ? row : row + size - 1;
        int endCol = horiz == 1 ? col + size - 1 : col;
        // The whole ship must lie on the board; a negative head or an end past index 9 fails.
        if (row < 0 || col < 0 || endRow >= GRID || endCol >= GRID) return false;

        for (int i = 0; i < grid.length; i++) {
            // skipIndex lets a ship be tested against the rest of the fleet without colliding with
            // its own old position.
            if (i == skipIndex) continue;
            int[] other = grid[i];
            // Empty slots (length 0) never block placement.
            if (other[2] == 0) continue;
            int otherEndRow = other[3] == 1 ? other[0] : other[0] + other[2] - 1;
            int otherEndCol = other[3] == 1 ? other[1] + other[2] - 1 : other[1];
            // Each ship's box is widened by one cell, so ships may not touch even at corners. For
            // example, a new ship on row 2, columns 3..5 against a one-cell ship at (3,6): none of
            // the four tests holds, so the placement is rejected.
            boolean disjoint = row - 1 > otherEndRow || other[0] > endRow + 1
                    || col - 1 > otherEndCol || other[1] > endCol + 1;
            if (!disjoint) return false;
        }
        return true;
    }

    /**
     * Counts false flags; the labels use it to count ships still afloat.
     */
    public static int countFalse(boolean[] flags) {
        int count = 0;
        for (boolean flag : flags) if (!flag) count++;
        return count;
    }

    /** Номер клетки 0..99 из строки, иначе -1. */
    public static int parseCell(String text) {
        try {
            // Surrounding whitespace is tolerated; any non-numeric or out-of-range value yields
            // -1, which callers treat as invalid.
            int value = Integer.parseInt(text.trim());
            if (value >= 0 && value < GRID * GRID) {
                return value;
            }
        } catch (NumberFormatException e) {
            // не число — не клетка
        }
        return -1;
    }

    /** Клетка поля под точкой касания или -1. */
    public static int cellAt(RectF bounds, float x, float y) {
        if (!bounds.contains(x, y)) {
            return -1;
        }
        // The Math.min clamp keeps float rounding at the far edge from producing column 10. For
        // example, with a width of 300 a touch 150px from the left gives column 5.
        int col = Math.min(GRID - 1, (int) ((x - bounds.left) / (bounds.width() / GRID)));
        return Math.min(GRID - 1, (int) ((y - bounds.top) / (bounds.height() / GRID))) * GRID + col;
    }

    /** Загружает флот из JSON (5 кораблей по 4 числа); при неверном формате ничего не меняет. */
    public static boolean loadFleet(JSONArray fleetArr, int[][] fleet) {
        // Every entry is checked before any is written, so a malformed array leaves the target
        // fleet untouched. Values are read with optInt, so non-numbers become 0.
        if (fleetArr != null && fleetArr.length() == 5) {
            for (int i = 0; i < 5; i++) {
                JSONArray shipArr = fleetArr.optJSONArray(i);
                if (shipArr == null || shipArr.length() != 4) {
                    return false;
                }
            }
            for (int i = 0; i < 5; i++) {
                JSONArray shipArr = fleetArr.optJSONArray(i);
                for (int k = 0; k < 4; k++) {
                    fleet[i][k] = shipArr.optInt(k);
                }
            }
            return true;
        }
        return false;
    }

    /** Индекс корабля, занимающего клетку, или -1. */
    public static int shipIndexAt(int[][] fleet, int cell) {
        // Scans the slots in order and returns the first ship whose span covers the cell; empty
        // slots are skipped.
        int row = cell / GRID;
        int col = cell % GRID;
        for (int i = 0; i < fleet.length; i++) {
            int[] ship = fleet[i];
            int size = ship[2];
            if (size <= 0) continue;
            if (ship[3] == 1) {
                if (row != ship[0] || col < ship[1] || col >= ship[1] + size) continue;
            } else {
                if (col != ship[1] || row < ship[0] || row >= ship[0] + size) continue;
            }
            return i;
        }
        return -1;
    }

    /** Все клетки корабля поражены. */
    public static boolean isShipSunk(int[][] fleet, int[] shots, int index) {
        // Walks the ship cell by cell and needs a 2 (hit) on every one. A slot of length 0 counts
        // as sunk because the loop never runs.
        int[] ship = fleet[index];
        for (int step = 0; step < ship[2]; step++) {
            int row = ship[3] == 1 ? ship[0] : ship[0] + step;
            int col = ship[3] == 1 ? ship[1] + step : ship[1];
            if (shots[row * GRID + col] != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles setup editing (drag, rotate, buttons) and, during our turn, shots at the enemy
     * board; setup returns early so shooting code never sees setup touches.
     */
    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Recomputes the rectangles so hit-testing matches the last frame.
        layoutBoard();
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();

        if (phase == PHASE_SETUP) {
            if (online && fleetReady) return;  // уже подтвердили — перемещать нельзя
            float cellSize = ownBoardRect.width() / GRID;
            // Finger-down only records what was grabbed; whether this is a move or a rotation is
            // decided on ACTION_UP.
            if (action == MotionEvent.ACTION_DOWN) {
                int cell = cellAt(ownBoardRect, x, y);
                dragIndex = cell >= 0 ? shipIndexAt(myFleet, cell) : -1;
                dragMoved = false;
                touchDownX = x;
                touchDownY = y;
                if (dragIndex >= 0) {
                    // For example, a horizontal ship with its head at (2,3) grabbed at cell 25
                    // gives offsets 0 and 2, so its third cell stays under the finger.
                    dragOffsetRow = cell / GRID - myFleet[dragIndex][0];
                    dragOffsetCol = cell % GRID - myFleet[dragIndex][1];
                    dragRow = myFleet[dragIndex][0];
                    dragCol = myFleet[dragIndex][1];
                }
                return;
            }
            if (action == MotionEvent.ACTION_MOVE && dragIndex >= 0) {
                // Перетаскивание начинается только после сдвига пальца больше чем на 8dp.
                if (Math.hypot(x - touchDownX, y - touchDownY) > dp(8)) dragMoved = true;
                if (dragMoved) {
                    int[] ship = myFleet[dragIndex];
                    // floor keeps positions left of or above the board negative, so the clamp
                    // below handles them instead of truncating toward zero.
                    int startRow = (int) Math.floor((y - ownBoardRect.top) / cellSize) - dragOffsetRow;
                    int startCol = (int) Math.floor((x - ownBoardRect.left) / cellSize) - dragOffsetCol;
                    // Clamps the preview so the whole ship stays on the board: a horizontal ship
                    // of length 4 gets maxCol 6 and maxRow 9. Collisions are not checked here;
                    // drawBoard tints the preview and ACTION_UP decides.
                    int maxRow = ship[3] == 1 ? GRID - 1 : GRID - ship[2];
                    int maxCol = ship[3] == 1 ? GRID - ship[2] : GRID - 1;
                    dragRow = Math.max(0, Math.min(maxRow, startRow));
                    dragCol = Math.max(0, Math.min(maxCol, startCol));
                }
                return;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture drops the drag and leaves the ship where it was.
                dragIndex = -1;
                return;
            }
            if (action == MotionEvent.ACTION_UP) {
                if (dragIndex >= 0) {
                    int[] ship = myFleet[dragIndex];
                    if (dragMoved) {
                        // The preview is committed only if it fits; otherwise the ship keeps its
                        // old head and the error feedback plays.
                        if (canPlaceShip(myFleet, dragIndex, dragRow, dragCol, ship[2], ship[3])) {
                            ship[0] = dragRow;
                            ship[1] = dragCol;
                            notifyState(FeedbackType.METAL_CLUNK);
                        } else {
                            notifyState(FeedbackType.WRONG);
                        }
                    } else {
                        // Тап без перетаскивания — поворот корабля.
                        int horiz = 1 - ship[3];
                        // Rotation keeps the head but pulls it back so the turned ship fits. For
                        // example, a horizontal length-5 ship on row 7 turns vertical at rows
                        // 5..9, and a vertical one at column 8 turns horizontal at columns 5..9.
                        int newRow = horiz == 1 ? ship[0] : Math.min(ship[0], GRID - ship[2]);
                        int newCol = horiz == 1 ? Math.min(ship[1], GRID - ship[2]) : ship[1];
                        if (canPlaceShip(myFleet, dragIndex, newRow, newCol, ship[2], horiz)) {
                            ship[0] = newRow;
                            ship[1] = newCol;
                            ship[3] = horiz;
                            notifyState(FeedbackType.FLIP);
                        } else {
                            notifyState(FeedbackType.WRONG);
                        }
                    }
                    // The drag always ends here, whether the move or rotation was accepted or
                    // refused.
                    dragIndex = -1;
                    return;
                }
                if (online) {
                    if (shuffleRect.contains(x, y)) {
                        placeFleetRandomly(myFleet);
                        notifyState(FeedbackType.SLIDE);
                        return;
                    }
                    // Ready works only when the controller reports an active local turn and the
                    // fleet is not yet confirmed. Each ship is sent as its raw four-number record.
                    if (startRect.contains(x, y) && hostView.isLocalTurnActive() && !fleetReady) {
                        JSONArray fleetArr = new JSONArray();
                        for (int[] sh : myFleet) {
                            JSONArray shipArr = new JSONArray();
                            for (int v : sh) shipArr.put(v);
                            fleetArr.put(shipArr);
                        }
                        JSONObject todoFlip = new JSONObject();
                        try {
                            todoFlip.put("fleet", fleetArr);
                        } catch (JSONException e) {
                            // If building the JSON fails, nothing is marked ready or sent.
                            return;
                        }
                        notifyState(FeedbackType.TAP);
                        dragIndex = -1;
                        // The button is locked before the server answers. readySentTime lets
                        // syncMatch unlock it if the server has not confirmed within 4 s.
                        fleetReady = true;
                        readySentTime = SystemClock.uptimeMillis();
                        // Отправляем расстановку на сервер, пока матч в фазе расстановки.
                        OnlineSession session = hostView.state;
                        // The layout is sent only while the session is active and the match is
                        // still in setup; otherwise only the local flag changes.
                        if (session.isActive()) {
                            ChatState current = session.match;
                            if (current != null && current.isSetup()) {
                                String matchId = session.match.id;
                                Context context = session.board.getContext();
                                ChatCallback callback = new ChatCallback(session, matchId, (byte) 4);
                                Context applicationContext = context.getApplicationContext();
                                // The layout goes to the server as the match's "setup" record.
                                MatchApi.executeAsync(callback, new SendMoveCall(current.version, "setup", todoFlip, applicationContext, matchId));
                            }
                        }
                    }
                } else {
                    // Offline setup buttons: online hands over to the host menu, the level buttons
                    // switch difficulty, shuffle re-rolls our fleet, and start begins play.
                    if (onlineRect.contains(x, y)) {
                        notifyState(FeedbackType.TAP);
                        hostView.refreshMenu();
                        return;
                    }
                    for (int i = 0; i < 2; i++) {
                        // Tapping the level that is already selected does nothing; a new level is
                        // saved at once.
                        if (levelButtonRects[i].contains(x, y) && difficulty != i) {
                            difficulty = i;
                            prefs.edit().putInt("level", i).apply();
                            notifyState(FeedbackType.TAP);
                            return;
                        }
                    }
                    if (shuffleRect.contains(x, y)) {
                        placeFleetRandomly(myFleet);
                        notifyState(FeedbackType.SLIDE);
                        return;
                    }
                    if (startRect.contains(x, y)) {
                        notifyState(FeedbackType.TAP);
                        // The computer's fleet was already placed by resetBoard, so play starts
                        // with our shot.
                        phase = PHASE_PLAYER;
                        statusText = getLocalizedString(new Object[0], R.string.g_seabattle_your_shot);
                        return;
                    }
                }
            }
            return;
        }

        // Outside setup, only a finger lift during our turn fires, and cells already shot at are
        // ignored.
        if (action != MotionEvent.ACTION_UP || phase != PHASE_PLAYER) return;
        int targetCell = cellAt(enemyBoardRect, x, y);
        if (targetCell < 0 || enemyShots[targetCell] != 0) return;

        if (online) {
            // Online, only the cell index is sent as text. The result comes back through
            // applyLocalMove, and until then pendingTargetCell and PHASE_ENEMY block more shots.
            if (hostView.isLocalTurnActive() && myTurn && pendingTargetCell < 0) {
                pendingTargetCell = targetCell;
                phase = PHASE_ENEMY;
                statusText = getLocalizedString(new Object[0], R.string.online_sea_firing);
                notifyState(FeedbackType.TAP);
                hostView.sendMessage(String.valueOf(targetCell));
            }
            return;
        }

        // Offline, the shot is resolved at once against the locally known enemy fleet.
        updateScore(++shotCount);
        int shipIndex = shipIndexAt(enemyFleet, targetCell);
        enemyShots[targetCell] = shipIndex >= 0 ? 2 : 1;
        animateShot(0, targetCell, shipIndex >= 0);

        // Switching to PHASE_ENEMY blocks further taps while the scheduled steps run.
        phase = PHASE_ENEMY;
        if (shipIndex >= 0 && isShipSunk(enemyFleet, enemyShots, shipIndex)) {
            enemySunk[shipIndex] = true;
            notifyState(FeedbackType.MATCH);
            statusText = getLocalizedString(new Object[0], R.string.g_seabattle_sunk);
            boolean allSunk = true;
            for (boolean sunk : enemySunk) if (!sunk) { allSunk = false; break; }
            if (allSunk) {
                // When the last enemy ship sinks, only step 0 is scheduled and the return skips
                // steps 1 and 2.
                postGuarded(new SeaBattleStepTask(this, (byte) 0), 600);
                return;
            }
        } else {
            reportState(shipIndex >= 0 ? FeedbackType.BOOM : FeedbackType.SPLASH, shipIndex >= 0 ? 0.8f : 1.0f);
            statusText = getLocalizedString(new Object[0], shipIndex >= 0 ? R.string.g_seabattle_hit : R.string.g_seabattle_miss);
        }

        // For a hit, miss or non-final sink, steps 1 and 2 follow at 550 ms and 1100 ms, each
        // dropped if a new round has started meanwhile.
        postGuarded(new SeaBattleStepTask(this, (byte) 1), 550);
        postGuarded(new SeaBattleStepTask(this, (byte) 2), 1100);
    }

    /**
     * Reports whether a cell on our own board can still be fired at: it must be on the board and
     * not yet shot. On hard difficulty it must also not be marked in blockedCells; easy ignores
     * those marks. For example, with difficulty 1 and blockedCells[34] set, (3,4) returns false.
     */
    public final boolean canFireAt(int row, int col) {
        if (row < 0 || col < 0 || row >= GRID || col >= GRID) return false;
        int index = row * GRID + col;
        return myShots[index] == 0 && (difficulty == 0 || !blockedCells[index]);
    }

    /** Случайная расстановка всего флота; при неудаче начинает заново. */
    public final void placeFleetRandomly(int[][] fleet) {
        while (true) {
            // Lengths are cleared first, so canPlaceShip ignores the previous layout and each ship
            // is checked only against ships placed earlier in this pass.
            for (int[] ship : fleet) {
                ship[2] = 0;
            }
            boolean placed = true;
            // The `placed` condition stops the pass at the first ship that finds no spot in 300
            // random tries; the outer loop then starts the whole fleet again.
            for (int i = 0; i < SHIP_SIZES.length && placed; i++) {
                placed = false;
                for (int attempt = 0; attempt < 300; attempt++) {
                    int horiz = random.nextInt(2);
                    int row = random.nextInt(GRID);
                    int col = random.nextInt(GRID);
                    if (canPlaceShip(fleet, i, row, col, SHIP_SIZES[i], horiz)) {
                        int[] ship = fleet[i];
                        ship[0] = row;
                        ship[1] = col;
                        ship[2] = SHIP_SIZES[i];
                        ship[3] = horiz;
                        placed = true;
                        break;
                    }
                }
            }
            if (placed) {
                return;
            }
        }
    }

    /**
     * Turns a server move record into the colon-separated text that applyLocalMove and
     * applyRemoteMove split on ':': "cell", "cell:h", "cell:m" or "cell:s:a,b,c,d". For example,
     * move "37" with sunk [3,5,3,1] gives "37:s:3,5,3,1".
     */
    @Override
    public final String encodeMove(JSONObject moveData) {
        String todo3 = moveData.optString("move");
        JSONArray sunkFlip = moveData.optJSONArray("sunk");
        // A four-number sunk record takes priority over the hit flag, and its values are passed on
        // in order for applyLocalMove to compare with fleet records.
        if (sunkFlip != null && sunkFlip.length() == 4) {
            return todo3 + ":s:" + sunkFlip.optInt(0) + "," + sunkFlip.optInt(1) + "," + sunkFlip.optInt(2) + "," + sunkFlip.optInt(3);
        }
        if (moveData.has("hit")) return todo3 + (moveData.optBoolean("hit") ? ":h" : ":m");
        return todo3;
    }

    @Override
    public final void setReplaying(boolean autoPlay) {
        // When true, moves are applied without animations or delays, and the follow-up status text
        // is set immediately.
        this.autoPlay = autoPlay;
    }

    @Override
    public final boolean applyRemoteMove(String todo) {
        // Applies the opponent's shot at our board. It is refused when offline, in setup or after
        // the end, during our turn, or for an invalid or already-shot cell; false means nothing
        // changed.
        String[] parts = todo.split(":");
        int targetCell = parseCell(parts[0]);
        if (!online || phase == PHASE_SETUP || phase == PHASE_OVER || myTurn || targetCell < 0 || myShots[targetCell] != 0) return false;

        // The result comes from our own fleet; any text after the cell is not read here.
        int shipIndex = shipIndexAt(myFleet, targetCell);
        myShots[targetCell] = shipIndex >= 0 ? 2 : 1;
        if (!autoPlay) animateShot(1, targetCell, shipIndex >= 0);

        // The turn passes back to us whether the shot hit or missed.
        myTurn = true;
        phase = PHASE_PLAYER;
        String todo5 = hostView.getOpponentName();
        boolean sunk = shipIndex >= 0 && isShipSunk(myFleet, myShots, shipIndex);
        if (sunk) {
            mySunk[shipIndex] = true;
            notifyState(FeedbackType.WRONG);
            statusText = getLocalizedString(new Object[]{todo5}, R.string.online_sea_they_sank);
            boolean allSunk = true;
            for (boolean flag : mySunk) if (!flag) { allSunk = false; break; }
            if (allSunk) {
                // Losing our last ship ends the match at once; no turn-change task is scheduled.
                finishGame(false);
                return true;
            }
        } else {
            reportState(shipIndex >= 0 ? FeedbackType.BOOM : FeedbackType.SPLASH, shipIndex >= 0 ? 0.8f : 1.0f);
            statusText = getLocalizedString(new Object[]{todo5}, shipIndex >= 0 ? R.string.online_sea_they_hit : R.string.online_sea_they_miss);
        }

        // Без задержек подсказка «ваш выстрел» ставится сразу, иначе — после паузы.
        if (autoPlay) {
            statusText = getLocalizedString(new Object[0], R.string.online_sea_your_shot);
        } else {
            // The scheduled task carries the current gameToken, so a new round can tell that it is
            // stale.
            postDelayed(new SeaBattleTurnTask(this, gameToken, (byte) 1), 1300);
        }
        invalidate();
        return true;
    }

    @Override
    public final boolean applyLocalMove(String todo) {
        // Applies the server's result for our own shot. It needs a result part after the cell and
        // is refused when offline, outside play, outside our turn, or for a cell already marked.
        String[] parts = todo.split(":");
        int targetCell = parseCell(parts[0]);
        if (!online || phase == PHASE_SETUP || phase == PHASE_OVER || !myTurn || targetCell < 0 || enemyShots[targetCell] != 0 || parts.length < 2)
            return false;

        // Only "m" counts as a miss; "h", "s" or any other result code is recorded as a hit.
        boolean shot = "m".equals(parts[1]);
        enemyShots[targetCell] = shot ? 1 : 2;
        shotCount++;
        // Clears the pending ring drawn by drawGame now that the answer has arrived.
        pendingTargetCell = -1;
        myTurn = false;
        phase = PHASE_ENEMY;
        if (!autoPlay) animateShot(0, targetCell, !shot);

        boolean sunk = "s".equals(parts[1]) && parts.length >= 3;
        if (sunk) {
            // The four numbers form a fleet record. parseCell maps values outside 0..99 to -1, so
            // such a record matches no ship.
            String[] cells = parts[2].split(",");
            if (cells.length == 4) {
                int[] shipCells = new int[4];
                for (int i = 0; i < 4; i++) shipCells[i] = parseCell(cells[i]);
                int emptySlot = -1;
                // If the identical record is already in the fleet (for example after a reveal),
                // only its flag is set. Otherwise the record is stored in the first empty slot,
                // and if no slot is free it is dropped.
                for (int i = 0; i < enemyFleet.length; i++) {
                    if (Arrays.equals(enemyFleet[i], shipCells)) {
                        enemySunk[i] = true;
                        shipCells = null;
                        break;
                    }
                    if (emptySlot < 0 && enemyFleet[i][2] == 0) emptySlot = i;
                }
                if (shipCells != null && emptySlot >= 0) {
                    System.arraycopy(shipCells, 0, enemyFleet[emptySlot], 0, 4);
                    enemySunk[emptySlot] = true;
                }
            }
            notifyState(FeedbackType.MATCH);
            statusText = getLocalizedString(new Object[0], R.string.g_seabattle_sunk);
            // Victory needs all five flags set, so five distinct sunk reports must have arrived,
            // because flags start false.
            if (countFalse(enemySunk) == 0) {
                finishGame(true);
                return true;
            }
        } else {
            // A miss and a hit without a sink get their own feedback and status; the turn still
            // passes to the opponent.
            reportState(shot ? FeedbackType.SPLASH : FeedbackType.BOOM, shot ? 1.0f : 0.8f);
            statusText = getLocalizedString(new Object[0], shot ? R.string.g_seabattle_miss : R.string.g_seabattle_hit);
        }

        if (autoPlay) {
            statusText = getLocalizedString(new Object[]{hostView.getOpponentName()}, R.string.online_sea_aiming);
        } else {
            postDelayed(new SeaBattleTurnTask(this, gameToken, (byte) 0), 900);
        }
        invalidate();
        return true;
    }

    /**
     * Moves to PHASE_OVER and builds the end texts. Players are numbered 1 and 2, so `3 - local`
     * names the other side: local 1 gives 2.
     */
    public final void finishGame(boolean localWin) {
        phase = PHASE_OVER;
        pendingTargetCell = -1;
        MatchController controller = hostView;
        String todo2 = controller.getScoreText(localWin ? controller.getLocalPlayer() : 3 - controller.getLocalPlayer());
        String todo3 = localWin ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getTheyWinText();
        FeedbackType todo4 = localWin ? FeedbackType.WIN : FeedbackType.LOSE;
        if (autoPlay) {
            endGame(-1, todo3, todo2, todo4);
            return;
        }
        final int token = gameToken;
        // Same guard as postGuarded: if a new round starts within the 1.5 s delay, the end screen
        // is not shown.
        postDelayed(() -> { if (token != gameToken) return; endGame(-1, todo3, todo2, todo4); }, 1500);
    }

    /** Отложенное действие, которое не сработает, если за это время начался новый раунд. */
    public final void postGuarded(Runnable action, long delayMillis) {
        // The token is captured when posting. For example, an action posted at token 4 is skipped
        // if resetBoard has bumped the token to 5 before it fires.
        final int token = gameToken;
        postDelayed(() -> { if (token == gameToken) action.run(); }, delayMillis);
    }

    /**
     * Paints one board: frame, animated sea, grid, corner marks, ships, shot marks and the ripple.
     * Kind 0 is the enemy board and kind 1 the own board; kind selects the sprite cache slot, the
     * ripple owner and whether drag previews apply.
     */
    public final void drawBoard(Canvas canvas, RectF bounds, int[][] fleet, int[] shots, boolean[] sunkFlags, boolean showHidden, int kind) {
        float cs = bounds.width() / GRID;
        // Time in seconds wraps every 600 s, keeping the float small enough for smooth sine
        // phases.
        float t = (SystemClock.uptimeMillis() % (600000L)) / 1000f;

        // Деревянная рамка вокруг поля.
        float off = cs * 0.2f;
        // Frame margin is the smaller of 5dp and a quarter cell, so small boards keep a
        // proportional frame.
        float gap = Math.min(dp(5), cs * 0.25f);
        WoodBoardRenderer renderer = boardRenderer;
        // The renderer's temporary rectangles and paints are shared, so shaders and widths are
        // reset before each use.
        RectF frame = renderer.tempRect2;
        frame.set(bounds.left - gap, bounds.top - gap, bounds.right + gap, bounds.bottom + gap);
        BaseGameView host = renderer.style;
        float frameRadius = gap + off;
        host.effectSettings.drawRoundRectShadow(canvas, frame, frameRadius, host.dp(6));
        renderer.drawGradientRoundRect(canvas, frame, frameRadius, 0xFF9AA3AE, 0xFF2C3138);
        Paint borderPaint = renderer.strokePaint;
        borderPaint.setShader(null);
        borderPaint.setStrokeWidth(Math.max(1, host.dp(1)));
        borderPaint.setColor(0x66FFFFFF);
        RectF tempRect = renderer.tempRect;
        tempRect.set(frame.left + host.dp(0.5f), frame.top + host.dp(0.5f),
                frame.right - host.dp(0.5f), frame.bottom - host.dp(0.5f));
        canvas.drawRoundRect(tempRect, frameRadius, frameRadius, borderPaint);

        // Поле моря.
        Paint seaPaint = renderer.fillPaint;
        seaPaint.setShader(null);
        seaPaint.setColor(0xFF0B0F14);
        tempRect.set(bounds.left - host.dp(1.5f), bounds.top - host.dp(1.5f),
                bounds.right + host.dp(1.5f), bounds.bottom + host.dp(1.5f));
        canvas.drawRoundRect(tempRect, host.dp(1.5f) + off, host.dp(1.5f) + off, seaPaint);
        boardRenderer.drawGradientRoundRect(canvas, bounds, off, 0xFF145F8E, 0xFF0A2E4E);

        effectSettings.drawGlowCircle(bounds.centerX(), bounds.centerY() - bounds.height() * 0.1f,
                bounds.width() * 0.75f, 0.45f, 0xFF2C93C8, canvas);

        // Бегущие волны.
        canvas.save();
        float inner = cs * 0.1f;
        canvas.clipRect(bounds.left + inner, bounds.top + inner,
                bounds.right - inner, bounds.bottom - inner);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(Math.max(1, dp(1.4f)));
        linePaint.setColor(0x38FFFFFF);
        int kindIndex = kind == 1 ? 1 : 0;
        Bitmap cachedSprite = shipBitmaps[kindIndex];
        // The only allocation path in drawing: a wave sprite is built only when missing or when
        // the cell size has changed by more than 0.5px.
        if (cachedSprite == null || Math.abs(shipBitmapCell[kindIndex] - cs) > 0.5f) {
            float stroke = Math.max(1.0f, dp(1.4f));
            float strokePad = stroke * 2f;
            // The sprite is sized to the arc's box plus two stroke widths, so round caps are not
            // cut off.
            int spriteW = (int) Math.ceil(cs * 0.6f + strokePad);
            int spriteH = (int) Math.ceil(0.24f * cs + strokePad);
            Bitmap sprite = Bitmap.createBitmap(Math.max(1, spriteW), Math.max(1, spriteH), Bitmap.Config.ARGB_8888);
            Canvas spriteCanvas = new Canvas(sprite);
            Paint spritePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            spritePaint.setStyle(Paint.Style.STROKE);
            spritePaint.setStrokeCap(Paint.Cap.ROUND);
            spritePaint.setStrokeWidth(stroke);
            spritePaint.setColor(0x38FFFFFF);
            float midX = spriteW / 2f, rx = cs * 0.3f;
            float midY = spriteH / 2f, ry = cs * 0.12f;
            // A 140-degree arc starting at 200 degrees draws only the upper crest of the ellipse.
            spriteCanvas.drawArc(new RectF(midX - rx, midY - ry, midX + rx, midY + ry), 200, 140, false, spritePaint);
            shipBitmaps[kindIndex] = sprite;
            shipBitmapCell[kindIndex] = cs;
        }
        Bitmap waveSprite = shipBitmaps[kindIndex];
        // Waves wrap modulo one board width plus one cell, starting half a cell left of the board,
        // so each sprite leaves on the right and re-enters on the left.
        float cycle = bounds.width() + cs;
        // 20 lanes half a cell apart, each bobbing on a sine. Each lane carries three sprites a
        // third of a cycle apart, shifted by a hashed per-lane fraction. Speed depends on w % 3:
        // 0.25, 0.35 or 0.45 cells per second.
        for (int w = 0; w < 20; w++) {
            float lane = w;
            float baseY = Interpolator2.pulseInset((float) Math.sin(1.3f * t + lane), cs, 0.06f,
                    (lane + 0.5f) * cs * 0.5f + bounds.top);
            for (int drop = 0; drop < 3; drop++) {
                float startX = bounds.left - cs * 0.5f;
                float dropPhase = (drop / 3f + IconRenderer2.hashFraction(kind * 97 + (w * 5 + drop))) * cycle;
                canvas.drawBitmap(waveSprite,
                        ((w % 3 * 0.1f + 0.25f) * (t * cs) + dropPhase) % cycle + startX - waveSprite.getWidth() / 2f,
                        baseY - waveSprite.getHeight() / 2f, bitmapPaint);
            }
        }
        canvas.restore();

        // Сетка по ячейкам.
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setStrokeWidth(Math.max(1, dp(0.8f)));
        linePaint.setColor(0x4080D4FF);
        for (int g = 1; g < GRID; g++) {
            // One loop draws both the inner verticals and horizontals; x is reused for the
            // horizontal line's y.
            float x = bounds.left + g * cs;
            canvas.drawLine(x, bounds.top, x, bounds.bottom, linePaint);
            x = bounds.top + g * cs;
            canvas.drawLine(bounds.left, x, bounds.right, x, linePaint);
        }

        // Уголки-метки по краям поля: сначала мягкое свечение, потом тонкая линия.
        float cornerLen = Math.min(0.9f * cs, dp(22)), inset = host.dp(5);
        borderPaint.setShader(null);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        // The first pass draws wide translucent strokes and the second thin solid ones on top,
        // giving a glow under each line.
        for (int pass = 0; pass < 2; pass++) {
            borderPaint.setStrokeWidth(pass == 0 ? host.dp(5f) : host.dp(1.8f));
            borderPaint.setColor(pass == 0 ? ColorUtil.withAlpha(0.25f, 0xFF7FD8FF) : 0xFF7FD8FF);
            // Bit 0 of `corner` picks left or right, and corner < 2 picks the top. sx/sy point
            // both arms inward, so corner 3 (bottom-right) draws arms going left and up.
            for (int corner = 0; corner < 4; corner++) {
                float cx = (corner & 1) == 0 ? bounds.left + inset : bounds.right - inset;
                float cy = corner < 2 ? bounds.top + inset : bounds.bottom - inset;
                float sx = (corner & 1) == 0 ? 1f : -1f, sy = corner < 2 ? 1f : -1f;
                canvas.drawLine(cx, cy, sx * cornerLen + cx, cy, borderPaint);
                canvas.drawLine(cx, cy, cx, sy * cornerLen + cy, borderPaint);
            }
        }

        // Корабли.
        canvas.save();
        // Ships are clipped to the board, so bobbing and wakes never spill onto the frame.
        canvas.clipRect(bounds);
        for (int i = 0; i < fleet.length; i++) {
            if (fleet[i][2] == 0) continue;
            // The enemy board passes flags (known sinks); the own board passes null, so sinking is
            // computed from its shots.
            boolean sunkShip = sunkFlags == null ? isShipSunk(fleet, shots, i) : sunkFlags[i];
            if (!showHidden && !sunkShip) continue;

            int[] ship = fleet[i];
            int row = ship[0], col = ship[1];
            // The grabbed ship is drawn at its preview position and tinted by whether canPlaceShip
            // would accept it there.
            boolean draggingShip = kind == 1 && phase == PHASE_SETUP && i == dragIndex && dragMoved;
            if (draggingShip) {
                row = dragRow;
                col = dragCol;
            }
            float x1 = col * cs + bounds.left, y1 = row * cs + bounds.top;
            float x2 = (ship[3] == 1 ? ship[2] : 1) * cs + x1,
                    y2 = (ship[3] == 1 ? 1 : ship[2]) * cs + y1;
            int bodyColor = sunkShip ? 0xFF5E7380 : 0xFF8C96A0;
            if (draggingShip) {
                boolean validDrop = canPlaceShip(fleet, i, row, col, ship[2], ship[3]);
                bodyColor = validDrop ? 0xCCB9F6CA : 0xCCFF8A80;
            }

            float centerX = (x1 + x2) / 2f, centerY = (y1 + y2) / 2f, shipLength = ship[2] * cs;
            boolean horiz = ship[3] == 1;
            float wobblePhase = t + i;
            // Корпус рисуется горизонтально; вертикальный корабль — поворотом холста.
            canvas.save();
            // The hull is always built horizontally around the ship's centre; a 90-degree turn
            // about the same centre lines it up with a vertical ship's box.
            if (!horiz) canvas.rotate(90, centerX, centerY);
            // Ships still afloat bob by up to 2% of a cell; sunk ships stay still.
            if (!sunkShip) canvas.translate(0, (float) Math.sin(wobblePhase * 1.6f) * cs * 0.02f);

            float hullThickness = 0.74f * cs;
            float halfLength = shipLength / 2f;
            float shipStart = centerX - halfLength;
            // The hull is inset from the stern by 10% of a cell and from the bow by 6%; the bow is
            // the right end before any rotation.
            float hullLeft = inner + shipStart;
            float sternInset = cs * 0.06f;
            float hullRight = centerX + halfLength - sternInset;
            float halfThickness = hullThickness / 2f;
            float hullTop = centerY - halfThickness, hullBottom = halfThickness + centerY;

            shipPath.reset();
            float leftCurveX = 0.32f * hullThickness + hullLeft;
            shipPath.moveTo(leftCurveX, hullTop);
            float rightCurveX = hullRight - 0.95f * hullThickness;
            shipPath.lineTo(rightCurveX, hullTop);
            float curve = hullThickness * 0.2f;
            float controlX = hullRight - curve;
            // The two quads meet at centerY, giving a pointed bow; the last two round the stern.
            shipPath.quadTo(controlX, hullTop, hullRight, centerY);
            shipPath.quadTo(controlX, hullBottom, rightCurveX, hullBottom);
            shipPath.lineTo(leftCurveX, hullBottom);
            shipPath.quadTo(hullLeft, hullBottom, hullLeft, centerY);
            shipPath.quadTo(hullLeft, hullTop, leftCurveX, hullTop);
            shipPath.close();

            // Тень корпуса.
            canvas.save();
            // The shadow is the same path drawn offset down and to the right under the hull.
            canvas.translate(cs * 0.04f, hullThickness * 0.14f);
            fillPaint.setColor(0x47000000);
            canvas.drawPath(shipPath, fillPaint);
            canvas.restore();

            // The wake runs left of the stern and is drawn only for ships still afloat.
            if (!sunkShip) {
                // Кильватерный след за кормой.
                linePaint.setStrokeCap(Paint.Cap.ROUND);
                linePaint.setStrokeWidth(Math.max(1, hullThickness * 0.08f));
                float wakeX = MathUtil.setColorAndOffset(linePaint, 0x66FFFFFF, cs, 0.05f, hullLeft);
                float wakeSpread = hullThickness * 0.25f;
                float wakeNarrow = 0.05f * hullThickness;
                float wakeEnd = hullLeft - cs * 0.3f;
                canvas.drawLine(wakeX, hullTop + wakeSpread, wakeEnd, hullTop + wakeNarrow, linePaint);
                canvas.drawLine(wakeX, hullBottom - wakeSpread, wakeEnd, hullBottom - wakeNarrow, linePaint);
                linePaint.setColor(0x33FFFFFF);
                canvas.drawLine(hullLeft - off, centerY, hullLeft - 0.42f * cs, centerY, linePaint);
                linePaint.setStrokeCap(Paint.Cap.BUTT);
            }

            fillPaint.setColor(bodyColor);
            canvas.drawPath(shipPath, fillPaint);

            // Затемнённая нижняя половина корпуса.
            canvas.save();
            float deckInset = hullThickness * 0.08f;
            // Clipping to below the centre line lets the same path darken only the lower half.
            canvas.clipRect(hullLeft, centerY + deckInset, hullRight, hullBottom + 1);
            fillPaint.setColor(0x26000000);
            canvas.drawPath(shipPath, fillPaint);
            canvas.restore();

            // Палуба.
            int hangarColor = UiParcelUtils.darkenColor(bodyColor);
            // The deck strip gets its own colour only for the normal afloat body; sunk and dragged
            // ships use a translucent darker body colour.
            float deckLeft = MathUtil.setColorAndOffset(fillPaint,
                    bodyColor == 0xFF8C96A0 ? 0xFFA89070 : ColorUtil.withAlpha(0.55f, hangarColor),
                    hullThickness, 0.35f, hullLeft);
            // boundsRect is reused for the deck strip and the superstructure to avoid allocating
            // in draw.
            RectF notch = boundsRect;
            notch.set(deckLeft, centerY - curve, hullRight - 1.05f * hullThickness, centerY + curve);
            float notchRadius = hullThickness * 0.12f;
            canvas.drawRoundRect(notch, notchRadius, notchRadius, fillPaint);

            // По клетке корпуса — орудийная башня, в середине длинного корабля — рубка.
            int segments = Math.round(shipLength / cs);
            for (int s = 0; s < segments; s++) {
                float ax = (s + 0.5f) * cs + shipStart;
                if (segments >= 3 && s == segments / 2) {
                    float deckHalf = 0.28f * hullThickness;
                    notch.set(ax - off, centerY - deckHalf, ax + off, centerY + deckHalf);
                    fillPaint.setColor(ColorUtil.blend(bodyColor, 0.25f, Color.WHITE));
                    canvas.drawRoundRect(notch, deckInset, deckInset, fillPaint);
                    fillPaint.setColor(ColorUtil.withAlpha(0.8f, hangarColor));
                    float notchTop = notch.top;
                    canvas.drawRect(notch.left + sternInset, notchTop + deckInset, notch.right - sternInset, 0.18f * hullThickness + notchTop, fillPaint);
                } else {
                    fillPaint.setColor(hangarColor);
                    canvas.drawCircle(ax, centerY, 0.17f * hullThickness, fillPaint);
                    fillPaint.setColor(ColorUtil.blend(bodyColor, 0.2f, Color.WHITE));
                    canvas.drawCircle(ax - 0.03f * hullThickness, centerY - hullThickness * 0.04f, 0.09f * hullThickness, fillPaint);
                }
            }

            // Блик вдоль верхнего края корпуса.
            linePaint.setStrokeWidth(Math.max(1, dp(1)));
            linePaint.setColor(sunkShip ? 0x33FFFFFF : 0x80FFFFFF);
            canvas.drawLine(leftCurveX, dp(1) + hullTop, rightCurveX, dp(1) + hullTop, linePaint);

            if (sunkShip) {
                // Дым над потопленным кораблём.
                fillPaint.setColor(0x66202020);
                // Smoke puffs alternate sides by segment parity along the sunk hull.
                for (int s = 0; s < segments; s++) {
                    float ax = (s + 0.5f) * cs + shipStart;
                    canvas.drawCircle(cs * 0.15f * (s % 2 == 0 ? 1 : -1) + ax, hullThickness * 0.1f + centerY, 0.22f * hullThickness, fillPaint);
                }
            }
            canvas.restore();
        }

        canvas.restore();

        // Отметки выстрелов.
        for (int i = 0; i < shots.length; i++) {
            if (shots[i] == 0) continue;

            float cellX = (i % GRID + 0.5f) * cs + bounds.left, cellY = (i / GRID + 0.5f) * cs + bounds.top;
            if (shots[i] == 2) {
                // The per-cell phase i * 1.7 keeps neighbouring hits from pulsing in step.
                float pulse = (float) Math.sin(i * 1.7f + 11 * t) * 0.3f + 0.55f;
                effectSettings.drawGlowCircle(cellX, cellY, 0.62f * cs, pulse, 0xFFFF7A2E, canvas);
                effectSettings.drawBall(cellX, cellY, off, 0xFFFF5A36, canvas, false);
                fillPaint.setColor(0xFFFFE08A);
                canvas.drawCircle(cellX, cellY, 0.07f * cs, fillPaint);
            } else {
                float dropR = MathUtils3.lerp((float) Math.sin(2.5f * t + i), 0.04f, 0.2f, cs);
                linePaint.setStrokeWidth(Math.max(1, dp(1.2f)));
                linePaint.setColor(0x80FFFFFF);
                canvas.drawCircle(cellX, cellY, dropR, linePaint);
                fillPaint.setColor(0xE6FFFFFF);
                canvas.drawCircle(cellX, cellY, inner, fillPaint);
            }
        }

        // Расходящиеся круги от последнего выстрела.
        if (hoverIndex >= 0 && hoverAnim < 1f && (hitOwnBoard ? 1 : 0) == kind) {
            float cellX = (hoverIndex % GRID + 0.5f) * cs + bounds.left, cellY = (hoverIndex / GRID + 0.5f) * cs + bounds.top;
            float fade = 1f - hoverAnim;
            int alpha = (int) (255 * fade);
            if (lastShotHit) effectSettings.drawGlowCircle(cellX, cellY, MathUtils3.lerp(hoverAnim, 1.2f, 0.6f, cs), fade, 0xFFFFD54F, canvas);
            linePaint.setStrokeWidth(dp(3));
            // Alpha is shifted into the top byte and ORed over a 24-bit colour; the outer ring
            // uses half of it.
            linePaint.setColor((alpha << 24) | (lastShotHit ? 0xFFB300 : 0xFFFFFF));
            canvas.drawCircle(cellX, cellY, MathUtils3.lerp(hoverAnim, 0.75f, 0.25f, cs), linePaint);
            linePaint.setColor(((alpha / 2) << 24) | (lastShotHit ? 0xFF5A36 : 0xFFFFFF));
            canvas.drawCircle(cellX, cellY, MathUtils3.lerp(hoverAnim, 1.2f, 0.15f, cs), linePaint);
        }
    }

    /** Запускает анимацию выстрела: {@code board} 0 — поле соперника, 1 — своё. */
    public final void animateShot(int board, int cell, boolean hit) {
        // Board 0 is the enemy board and 1 our own. The ripple resets, particles burst from the
        // cell centre, and a hit shakes the view, more on our own board (6dp) than the enemy's
        // (3dp).
        hitOwnBoard = board != 0;
        hoverIndex = cell;
        hoverAnim = 0f;
        lastShotHit = hit;
        RectF rect = board == 0 ? enemyBoardRect : ownBoardRect;
        float cs = rect.width() / GRID;
        float cellX = (cell % GRID + 0.5f) * cs + rect.left;
        float cellY = (cell / GRID + 0.5f) * cs + rect.top;
        if (hit) {
            particles.burst(cellX, cellY, 200f, 0xFFFF7A2E, 22);
            particles.burst(cellX, cellY, 150f, 0xFFFFD54F, 10);
            shakeState.offsetY = dp(board == 1 ? 6f : 3f);
            shakeState.offsetX = 0.3f;
        } else {
            particles.burst(cellX, cellY, 120f, 0xFFE3F4FF, 12);
        }
        // One frame loop serves overlapping shots; a second shot while animating only resets the
        // ripple state.
        if (!animating) {
            animating = true;
            animStartNanos = System.nanoTime();
            postOnAnimation(frameTask);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the frame loop. Clearing the flag lets the next animateShot post it again after
        // reattaching.
        removeCallbacks(frameTask);
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void syncMatch(ChatState match) {
        // Offline matches ignore server state.
        if (!online) {
            return;
        }
        // During setup, the server's deadline and readiness are copied. Our fleet is loaded from
        // the server once it reports us ready.
        if (match.isSetup()) {
            opponentTimeLeft = match.setupDeadline;
            opponentReady = match.opponentReady;
            if (match.localReady) {
                fleetReady = true;
                loadFleet(match.data.optJSONArray("my_fleet"), myFleet);
            } else if (fleetReady && SystemClock.uptimeMillis() - readySentTime > 4000) {
                fleetReady = false;
            }
            invalidate();
            return;
        }
        // On the first sync after setup ends, the server's copy of our fleet replaces the local
        // one. The code looks for an automatic "setup" record of our side to tell the player about
        // it.
        if (phase == PHASE_SETUP && (match.isPlaying() || match.isFinished())) {
            // Матч начался: берём расстановку с сервера (она могла быть сделана автоматически).
            boolean autoPlaced = false;
            for (Object item : match.moves) {
                MatchEntry move = (MatchEntry) item;
                if ("setup".equals(move.type) && move.side == hostView.getLocalPlayer() && move.data.optBoolean("auto")) {
                    autoPlaced = true;
                }
            }
            loadFleet(match.data.optJSONArray("my_fleet"), myFleet);
            fleetReady = true;
            dragIndex = -1;
            // Player 1 always shoots first.
            myTurn = hostView.getLocalPlayer() == 1;
            phase = myTurn ? PHASE_PLAYER : PHASE_ENEMY;
            statusText = myTurn
                    ? getLocalizedString(new Object[0], R.string.online_sea_your_shot)
                    : getLocalizedString(new Object[]{hostView.getOpponentName()}, R.string.online_sea_aiming);
            if (autoPlaced && !autoPlay) {
                hostView.state.showMessage(getLocalizedString(new Object[0], R.string.online_sea_auto));
            }
        }
        // At the end, the opponent's layout is parsed into a scratch array first, so bad data
        // leaves enemyFleet as it was. Sinks are then recomputed from our shots. This is skipped
        // in autoPlay mode.
        if (match.isFinished() && !opponentFleetKnown && !autoPlay) {
            // Матч окончен — показываем флот соперника.
            int[][] revealed = new int[5][4];
            if (loadFleet(match.data.optJSONArray("opponent_fleet"), revealed)) {
                for (int i = 0; i < 5; i++) {
                    System.arraycopy(revealed[i], 0, enemyFleet[i], 0, 4);
                    enemySunk[i] = isShipSunk(enemyFleet, enemyShots, i);
                }
                opponentFleetKnown = true;
            }
            // Forces the end phase even when it was not reached through finishGame, such as by
            // resignation or timeout.
            if (phase != PHASE_OVER) {
                phase = PHASE_OVER;
                pendingTargetCell = -1;
            }
        }
        invalidate();
    }

    @Override
    public final void startMatch(int localPlayer, String data) {
        // `online` is set before resetBoard so the reset wipes the enemy fleet. The status is left
        // blank until syncMatch fills it.
        online = true;
        resetBoard();
        myTurn = localPlayer == 1;
        statusText = "";
        invalidate();
    }

    @Override
    public final void resetMatch() {
        // Leaving online mode starts a fresh offline round with a random computer fleet; the call
        // does nothing if already offline.
        if (!online) {
            return;
        }
        online = false;
        autoPlay = false;
        resetBoard();
        invalidate();
    }
}
