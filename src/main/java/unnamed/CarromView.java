/*
 * Runs a carrom game inside a game view. It keeps the rules state (seats, pieces, turn, queen,
 * pocketed coins), draws the board, and turns touches into striker shots. Every frame, drawGame
 * first calls layoutBoard, which caches the board projection and current rotation; toScreen and
 * updateAim then use that cache to convert between board units (0..1 on each axis) and screen
 * pixels. A local turn runs through startTurn, placeStriker and rotateTo, and then either waits
 * for the player's touch or hands the turn to startAi. A shot goes through tryShoot and
 * launchShot, which simulate the whole motion at once into a SampleTrack; drawGame then replays it
 * by elapsed time. In online play, shot moves arrive as JSON and pass through handleMove,
 * moveQueue and processMoveQueue. applyRemoteState then applies the server's authoritative state
 * only once every queued and sent shot has been settled. The phase byte gates almost every path:
 * aiming, phone aiming, shot running or game over.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarromView extends BaseGameView implements GameListener {

    /**
     * Only pocketX and pocketY are read in this class. They put the four holes at the board
     * corners, 0.044 board units in from each edge; the same 0.044 appears below as the hole
     * radius fraction when drawing.
     */
    public static final PoolLayout POCKETS = new PoolLayout(1.0f, 1.25f,
            0.55f, 0.9f, 0.68f, 4.4f,
            new float[]{0.044f, 0.956f, 0.044f, 0.956f},
            new float[]{0.044f, 0.044f, 0.956f, 0.956f},
            new float[]{0.044f, 0.044f, 0.044f, 0.044f});

    /**
     * Seat index runs 0 near, 1 right, 2 far, 3 left. This matches the sideNames order in
     * drawSetup and the quarter turns applied by seatX and seatY.
     */
    public final int[] seats = new int[4];          // 0 off, 1 you, 2 friend, 3 phone, 4 online opponent
    /**
     * The setup sheet cycles each entry with % 4, so pendingSeats only ever holds 0..3. The online
     * value 4 is set only by startMatch, and only on seats.
     */
    public final int[] pendingSeats = new int[4];   // edited in the setup sheet
    public boolean setupMode;

    public boolean showRules;
    /**
     * Holds the saved "seats" string (four digits) and the "level" int. A level of 0 means easy;
     * anything else means hard, and the default read is 1.
     */
    public final SharedPreferences prefs;

    public final RectF topPanel = new RectF();
    public final RectF rulesChip = new RectF();
    public final RectF onlineChip = new RectF();
    public final PoolPainter renderer = new PoolPainter(this);

    // screen-space board projection (rebuilt in layoutBoard)
    public float centerX, centerY, boardSize, borderWidth;
    /**
     * Cosine and sine of currentAngle(), refreshed in layoutBoard. toScreen and updateAim rely on
     * them matching the canvas rotation used for the board in the same frame.
     */
    public float rotCos = 1.0f;
    public float rotSin;
    public float boardTop;

    /**
     * Piece indices: 0 is the centre coin drawn in the queen colour, 1..9 are white (team 0),
     * 10..18 are black (team 1), and 19 is the larger, heavier striker.
     */
    public PieceSet pieces = initialPieces();
    public int turnSeat;                           // 0..3
    public float strikerPos = 0.5f;                // along the current seat's baseline
    public boolean strikerDrag;
    /**
     * True while the finger drags along the baseline to reposition the striker, as opposed to
     * strikerDrag, which pulls back to aim.
     */
    public boolean sliding;
    public float touchX, touchY;

    // board rotation animation
    public float angleFrom, angleTarget;
    /**
     * Zero means no rotation is running, and currentAngle then returns angleTarget directly.
     */
    public long rotateStart;

    // 0 aiming, 1 phone aiming, 2 shot running, 3 game over
    public byte phase = 0;
    // shot animation
    public SampleTrack shot;
    public long shotStartTime;
    public int shotStep;
    public float shotAngle, shotPower;
    /**
     * One flag per piece, so the particle burst at a pocket fires only once per shot. launchShot
     * and resetBoard clear them.
     */
    public final boolean[] pocketAnimated = new boolean[20];

    // 0 none, 1 pocketed and waiting for cover, 2 covered
    public byte queenState;
    /**
     * Team 0 or 1 tied to queenState, or -1 when no team holds the queen.
     */
    public int queenSide = -1;
    /**
     * Two lists, one per team, of pocketed piece indices. The HUD prints each size against 9, and
     * applyRemoteState rebuilds both from pieces that are off the board.
     */
    public final ArrayList<List<Integer>> pocketed = new ArrayList<>();

    // remote-match context for online play
    public JSONArray pendingEnd;                   // end positions of the shot being animated
    /**
     * The latest match snapshot from syncMatch. canAim asks it whether the turn is ready, and
     * applyRemoteState reads state, turn, version and result from it.
     */
    public ChatState pendingMatch;

    public boolean onlineMode;
    public int humanSide = 1;                      // online side, 1 or 2
    public final int[] savedSeats = new int[4];    // local setup, restored on switch back
    public final ArrayDeque<QueuedMove> moveQueue = new ArrayDeque<>();
    /**
     * The version of the last match state applied. Starting at -1 makes the first sync after a
     * reset always apply.
     */
    public int lastMoveId = -1;
    public int pendingShots;           // shots we sent, not yet echoed back
    public int totalShotMoves;         // how many of the match's moves are shots
    public int processedShots;         // queued moves already handled
    public boolean paused;

    /**
     * Score text captured once the match ends with a win or draw. It stays null until then, and
     * finishGame asks the host for text when it is still null.
     */
    public String matchResult;
    /**
     * Local wins against the phone, passed to updateScore at the end of every local game.
     */
    public int wins;

    /**
     * Output buffer filled by Physics.traceDistance. drawAimGuide treats hitIds[0] as the piece
     * the striker would touch, and a negative value as none.
     */
    public final int[] hitIds = new int[2];
    /**
     * Posted by launchShot after removing any pending copy, so at most one ticker is queued for a
     * shot.
     */
    public final TaskRunner3 frameTicker = new TaskRunner3(this, (byte) 12);

    public final RectF rulesPanel = new RectF();
    public final RectF[] playerCards = {new RectF(), new RectF()};
    public final RectF[] playerRows = {new RectF(), new RectF(), new RectF(), new RectF()};
    public final RectF titleRect = new RectF();
    public final RectF startButton = new RectF();
    public final RectF[] levelButtons = {new RectF(), new RectF()};

    public final Random random = new Random();
    public int gameId;
    /**
     * -1 means the phone's aim slide has not started. startAi resets it, and drawGame animates the
     * striker only once it is non-negative.
     */
    public long aiStartTime = -1L;
    /**
     * The phone's chosen baseline position and shot. drawGame slides the striker toward aimOffset
     * over 380 ms, then grows the guide to endPower over the next 500 ms.
     */
    public float aimOffset;
    public float endAngle, endPower;
    public float hintY;
    /**
     * A transient message shown instead of the status line until the uptime bannerUntil.
     */
    public String banner;
    public long bannerUntil;
    /**
     * The gradient fields are cached and rebuilt only when the size they were made for changes, so
     * a steady layout allocates no shaders per frame.
     */
    public LinearGradient woodGradient;
    public float woodGradientSize;
    public RadialGradient holeGradient;
    public LinearGradient shineGradient;
    public float shineGradientSize;

    public final Paint strokePaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public CarromView(GameActivity activity) {
        // The seat string is decoded one digit at a time. It falls back to "1030" (you near, phone
        // far) when nothing is saved or the saved value is not exactly four characters.
        super(activity);
        prefs = activity.getSharedPreferences("game_carrom", 0);
        String saved = prefs.getString("seats", null);
        String seatStr = saved != null && saved.length() == 4 ? saved : "1030";
        for (int i = 0; i < 4; i++) {
            // Any character outside '0'..'3' becomes 0 (off), so an online seat value 4 can never
            // be restored from storage.
            int v = seatStr.charAt(i) - '0';
            seats[i] = v < 0 || v > 3 ? 0 : v;
        }
        // A decoded layout that cannot form teams is replaced by the same you-versus-phone
        // default.
        if (!hasValidTeams(seats)) {
            seats[0] = 1;
            seats[1] = 0;
            seats[2] = 3;
            seats[3] = 0;
        }
        // The setup sheet opens automatically only on the very first launch, when no seats have
        // ever been saved.
        setupMode = saved == null;
        System.arraycopy(seats, 0, pendingSeats, 0, 4);
        strokePaint5.setStrokeCap(Paint.Cap.ROUND);
        // Both team lists must exist before anything calls pocketed.get(team); resetBoard and the
        // HUD assume exactly two.
        pocketed.add(new ArrayList<>());
        pocketed.add(new ArrayList<>());
        hostView = new MatchController(this, this);
    }

    /**
     * Accepts a seat layout only if at least one local player (1 or 2) takes part, and either all
     * four seats are filled or exactly two opposite seats are. For example, "1030" passes (two
     * active, seats 0 and 2), "1100" fails (adjacent seats), "1330" fails (three active) and
     * "3030" fails (no local player).
     */
    public static boolean hasValidTeams(int[] s) {
        int team = 0, active = 0;
        for (int x : s) {
            if (x != 0) active++;
            if (x == 1 || x == 2) team++;
        }
        if (team == 0) return false;                 // nobody to play locally
        if (active == 4) return true;                // full 2v2
        return active == 2 && (s[0] != 0 && s[2] != 0 || s[1] != 0 && s[3] != 0);
    }

    /**
     * Rounds to four decimals, so 0.123456 becomes 0.1235. Online shots are rounded before
     * simulating and sending, so both peers run the physics from the same numbers.
     */
    public static float roundShot(float v) {
        return (float) (Math.round(v * 10000.0) / 10000.0);
    }

    public static PieceSet initialPieces() {
        // All 20 pieces start placed. The striker gets radius 0.036 and mass 2.6; the 19 coins get
        // radius 0.028 and mass 1.
        PieceSet set = new PieceSet(20);
        for (int i = 0; i < 20; i++) {
            set.radii[i] = i == 19 ? 0.036f : 0.028f;
            set.masses[i] = i == 19 ? 2.6f : 1.0f;
            set.placed[i] = true;
        }
        float[] xs = set.xs;
        xs[0] = 0.5f;
        float[] ys = set.ys;
        ys[0] = 0.5f;
        int white = 1;
        int black = 10;
        // inner ring, alternating white and black
        for (int k = 0; k < 6; k++) {
            // The inner ring sits 0.0564 from the centre, just over two coin radii (0.056). The
            // six coins touch the centre coin and alternate white and black.
            double a = MathUtil.stepAngle(k, Math.PI, 3.0, Math.PI / 2);
            int slot = k % 2 == 0 ? white++ : black++;
            xs[slot] = (float) (Math.cos(a) * 0.05640000104904175) + 0.5f;
            ys[slot] = (float) (Math.sin(a) * 0.05640000104904175) + 0.5f;
        }
        // outer ring: one piece on each ray and one between rays
        for (int k = 0; k < 6; k++) {
            double a = MathUtil.stepAngle(k, Math.PI, 3.0, Math.PI / 2);
            int slot = k % 2 == 0 ? black++ : white++;
            xs[slot] = (float) (Math.cos(a) * 0.05640000104904175 * 2.0) + 0.5f;
            ys[slot] = (float) (Math.sin(a) * 0.05640000104904175 * 2.0) + 0.5f;
            double between = a + Math.PI / 6;
            int slot2 = k % 2 == 0 ? white++ : black++;
            float dist = 0.0564f * (float) Math.sqrt(3.0);
            double cos = Math.cos(between);
            double d = dist;
            xs[slot2] = (float) (cos * d) + 0.5f;
            ys[slot2] = (float) (Math.sin(between) * d) + 0.5f;
        }
        // The striker starts at the middle of seat 0's baseline, y 0.863, the same point seatX and
        // seatY give for seat 0 at position 0.5.
        xs[19] = 0.5f;
        ys[19] = 0.86300004f;
        return set;
    }

    /**
     * Maps a baseline position (0..1 along the line) to board x for a seat by quarter turns; seat
     * & 3 wraps any integer. For pos 0.3, seat 0 gives x 0.3, seat 1 gives 0.863, seat 2 gives 0.7
     * and seat 3 gives 0.137.
     */
    public static float seatX(float pos, int seat) {
        switch (seat & 3) {
            case 1:
                return 0.86300004f;
            case 2:
                return 1.0f - pos;
            case 3:
                return 0.13699996f;
            default:
                return pos;
        }
    }

    public static float seatY(float pos, int seat) {
        switch (seat & 3) {
            case 1:
                return 0.5f - (pos - 0.5f);
            case 2:
                return 0.13699996f;
            case 3:
                return pos - 0.5f + 0.5f;
            default:
                return 0.86300004f;
        }
    }

    /**
     * Puts a piece back on the board at the first free spot. It tries the exact centre, then rings
     * 1..11 whose radius grows by 1.05 coin radii per ring, with 6·ring candidates per ring
     * starting at angle π/2. Ring 1 has radius 0.0294 and six points. If every candidate is taken,
     * the piece is placed at the centre anyway.
     */
    public final void relocatePiece(int piece) {
        pieces.placed[piece] = true;
        if (pieces.isFree(0.5f, 0.5f, piece)) {
            pieces.xs[piece] = 0.5f;
            pieces.ys[piece] = 0.5f;
            return;
        }
        for (int ring = 1; ring < 12; ring++) {
            float r = ring * 0.028f * 1.05f;
            int n = ring * 6;
            for (int i = 0; i < n; i++) {
                double a = i * 2 * Math.PI / n + Math.PI / 2;
                double cos = Math.cos(a);
                double d = r;
                float tx = (float) (cos * d) + 0.5f;
                float ty = (float) (Math.sin(a) * d) + 0.5f;
                if (pieces.isFree(tx, ty, piece)) {
                    pieces.xs[piece] = tx;
                    pieces.ys[piece] = ty;
                    return;
                }
            }
        }
        pieces.xs[piece] = 0.5f;
        pieces.ys[piece] = 0.5f;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout runs every frame so the cached rotation cosine and sine follow the rotation
        // animation used by toScreen below.
        layoutBoard();
        int w = getWidth(), h = getHeight();
        PoolPainter p = renderer;
        p.prepare(canvas, w, h);
        // Preview canvases get only the backdrop, after prepare has run.
        if (canvas instanceof PreviewCanvas) {
            canvas.drawColor(-14937066);   // plain backdrop for previews
            return;
        }
        p.drawTitle(canvas, titleRect, getLocalizedString(new Object[0], R.string.game_carrom));

        long now = SystemClock.uptimeMillis();
        // changing collects every reason to draw another frame right away: rotation, banner, shot,
        // phone aim or the pulsing striker ring.
        boolean changing = isRotating();
        String opponentLabel = getLocalizedString(new Object[0], R.string.g_ludo_players);
        p.drawCard(canvas, topPanel, opponentLabel, 0, false);
        String onlineLabel = getLocalizedString(new Object[0], R.string.game_online);
        p.drawCard(canvas, onlineChip, onlineLabel, 2, onlineMode);
        String rulesLabel = getLocalizedString(new Object[0], R.string.g_carrom_rules_chip);
        p.drawCard(canvas, rulesChip, rulesLabel, 3, false);

        String status;
        if (banner != null && now < bannerUntil) {
            status = banner;
            // While a banner is up, redraws keep running so it disappears on time.
            changing = true;
        } else if (phase == 3) {
            status = "";
        } else if (onlineMode && phase != 2 && !canAim()) {
            // While waiting online, the host's turn text is shown only when the turn belongs to
            // the other side's seat; otherwise the line is left empty.
            status = turnSeat != (humanSide == 1 ? 0 : 2) ? hostView.getTurnStatus(false) : "";
        } else if (phase == 2) {
            status = getLocalizedString(new Object[]{seatLabel(turnSeat), seatName(seatTeam(turnSeat))},
                    R.string.g_carrom_turn);
        } else if (!isHumanSeat(turnSeat)) {
            status = getLocalizedString(new Object[]{seatLabel(turnSeat), seatName(seatTeam(turnSeat))},
                    R.string.g_carrom_phone_turn);
        } else if (queenState == 1 && queenSide == seatTeam(turnSeat)) {
            status = getLocalizedString(new Object[0], R.string.g_carrom_cover);
        } else {
            status = getLocalizedString(new Object[]{seatLabel(turnSeat), seatName(seatTeam(turnSeat))},
                    R.string.g_carrom_turn);
        }
        // When the local online player may shoot, the host's own-turn text is prefixed to the
        // normal status.
        if (onlineMode && phase == 0 && canAim() && (banner == null || now >= bannerUntil)) {
            status = hostView.getTurnStatus(true) + " \u00b7 " + status;
        }
        p.drawStatus(canvas, status, getWidth() / 2f, boardTop, getWidth() - dp(72f));

        float bw = borderWidth * 2f + boardSize, h2 = bw / 2f;
        canvas.save();
        // Everything up to the matching restore is drawn in board space, rotated about the centre
        // by currentAngle(). Pieces are drawn afterwards in screen space through toScreen, which
        // applies the same angle.
        canvas.rotate(currentAngle(), centerX, centerY);

        RectF rect = boundsRect;
        rect.set(centerX - h2, centerY - h2, centerX + h2, centerY + h2);
        effectSettings.drawGlowCircle(centerX, centerY, bw * 0.78f, 1f, 1728027196, canvas);
        effectSettings.drawRoundRectShadow(canvas, rect, borderWidth * 0.6f, dp(10f));
        effectSettings.drawTexturedCard(canvas, rect, borderWidth * 0.6f, -7715552, 11);
        // The frame shine is sized to the full framed square bw, so it is rebuilt only when bw
        // changes.
        if (shineGradient == null || shineGradientSize != bw) {
            shineGradientSize = bw;
            shineGradient = new LinearGradient(0f, 0f, bw, bw,
                    new int[]{1442829984, 285212671, 0, 1073741824},
                    new float[]{0f, 0.3f, 0.6f, 1f}, Shader.TileMode.CLAMP);
        }
        canvas.save();
        canvas.translate(centerX - h2, centerY - h2);
        Paint paint = strokePaint;
        paint.setShader(shineGradient);
        float frameRadius = borderWidth * 0.6f;
        canvas.drawRoundRect(0f, 0f, bw, bw, frameRadius, frameRadius, paint);
        paint.setShader(null);
        canvas.restore();
        Paint stroke = strokePaint5;
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(dp(1.5f));
        stroke.setColor(-1996499040);
        rect.inset(dp(2f), dp(2f));
        canvas.drawRoundRect(rect, borderWidth * 0.55f, borderWidth * 0.55f, stroke);

        // playing surface
        float half = boardSize / 2f;
        float boardLeft = centerX - half, boardTop2 = centerY - half;
        rect.set(boardLeft, boardTop2, boardLeft + boardSize, boardSize + boardTop2);
        paint.setColor(-12967920);
        canvas.drawRect(boardLeft - dp(2f), boardTop2 - dp(2f), dp(2f) + (boardSize + boardLeft),
                dp(2f) + (boardSize + boardTop2), paint);
        // Both the wood and hole shaders depend only on boardSize. The hole shader is centred at
        // the origin because each hole is drawn after translating to its centre, and its radius
        // 0.044·1.05 matches r2 below.
        if (woodGradient == null || woodGradientSize != boardSize) {
            woodGradientSize = boardSize;
            woodGradient = new LinearGradient(0f, 0f, boardSize, boardSize,
                    new int[]{-465992, -1060194, -1917824}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
            holeGradient = new RadialGradient(0f, 0f, boardSize * 0.044f * 1.05f,
                    new int[]{-16777216, -15923195, -12966892}, new float[]{0f, 0.7f, 1f}, Shader.TileMode.CLAMP);
        }
        canvas.save();
        canvas.translate(boardLeft, boardTop2);
        paint.setShader(woodGradient);
        canvas.drawRect(0f, 0f, boardSize, boardSize, paint);
        paint.setShader(null);
        canvas.restore();

        // wood-grain waves and an inner rim
        effectSettings.drawWaves(canvas, rect, 26, 379613242, 5);
        effectSettings.drawBevel(canvas, rect, dp(3f));

        // ---- four-seat markings, rotated to each quadrant ----
        for (int rot = 0; rot < 4; rot++) {
            canvas.save();
            canvas.rotate(rot * 90, centerX, centerY);
            float lineY = 0.827f * boardSize + boardTop2;
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setColor(-12900840);
            stroke.setStrokeWidth(Math.max(1f, dp(1.4f)));
            float xR = boardSize * 0.81f + boardLeft;
            float dotY = 0.89900005f * boardSize + boardTop2;
            float xL = 0.19f * boardSize + boardLeft;
            canvas.drawLine(xL, lineY, xR, lineY, stroke);
            canvas.drawLine(xL, dotY, xR, dotY, stroke);
            float dotR = boardSize * 0.036f;
            paint.setColor(-4179669);
            float midY2 = (lineY + dotY) / 2f;
            float innerR = dotR * 0.78f;
            canvas.drawCircle(xL, midY2, innerR, paint);
            canvas.drawCircle(xR, midY2, innerR, paint);
            canvas.drawCircle(xL, midY2, dotR, stroke);
            canvas.drawCircle(xR, midY2, dotR, stroke);

            // A diagonal line from the corner region at 0.885 toward 0.7, capped with two short
            // ticks and a half arc.
            float corner = 0.885f * boardSize;
            float arrow = boardSize * 0.7f;
            float ax = arrow + boardLeft, ay = arrow + boardTop2;
            canvas.drawLine(corner + boardLeft, corner + boardTop2, ax, ay, stroke);
            float tip = boardSize * 0.03f;
            canvas.drawLine(ax, ay, ax + tip, ay, stroke);
            canvas.drawLine(ax, ay, ax, ay + tip, stroke);
            float arc = boardSize * 0.035f;
            rect.set(ax - arc, ay - arc, ax + arc, arc + ay);
            canvas.drawArc(rect, 135f, 180f, false, stroke);
            canvas.restore();
        }

        // centre circle and star
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(-12900840);
        stroke.setStrokeWidth(Math.max(1f, dp(1.4f)));
        canvas.drawCircle(centerX, centerY, boardSize * 0.165f, stroke);
        path.reset();
        // Sixteen points alternating between radius 0.15 and 0.07 of the board form an
        // eight-pointed star around the centre.
        for (int i = 0; i < 16; i++) {
            double a = MathUtil.stepAngle(i, Math.PI, 8.0, Math.PI / 2);
            float r = (i % 2 == 0 ? 0.15f : 0.07f) * boardSize;
            float x = (float) Math.cos(a) * r + centerX, y = (float) Math.sin(a) * r + centerY;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        paint.setColor(ColorUtil.withAlpha(0.8f, -4179669));
        canvas.drawPath(path, paint);
        canvas.drawPath(path, stroke);
        paint.setColor(-795216);
        canvas.drawCircle(centerX, centerY, boardSize * 0.05f, paint);
        canvas.drawCircle(centerX, centerY, boardSize * 0.05f, stroke);
        paint.setColor(-4179669);
        canvas.drawCircle(centerX, centerY, boardSize * 0.022f, paint);

        // Each hole gets a soft halo, a radial shaded disc, a crosshatch clipped to 92% of its
        // radius, a rim and a highlight arc.
        for (int p2 = 0; p2 < 4; p2++) {
            float hxp = POCKETS.pocketX[p2] * boardSize + boardLeft;
            float hyp = POCKETS.pocketY[p2] * boardSize + boardTop2;
            float r2 = boardSize * 0.044f * 1.05f;
            paint.setColor(872415231);
            canvas.drawCircle(hxp, dp(1f) + hyp, dp(2.5f) + r2, paint);
            canvas.save();
            canvas.translate(hxp, hyp);
            paint.setColor(-16777216);
            paint.setShader(holeGradient);
            canvas.drawCircle(0f, 0f, r2, paint);
            paint.setShader(null);
            path.reset();
            path.addCircle(0f, 0f, r2 * 0.92f, Path.Direction.CW);
            canvas.clipPath(path);
            stroke.setStrokeWidth(Math.max(1f, r2 * 0.05f));
            stroke.setColor(1723370042);
            float step3 = r2 * 0.28f;
            float topEdge = -r2;
            // Diagonal lines are stepped across twice the hole width, so the clip circle is fully
            // covered by the net.
            for (float off = topEdge * 2f; off <= r2 * 2f; off += step3) {
                float from = off - r2;
                float to = off + r2;
                canvas.drawLine(from, topEdge, to, r2, stroke);
                canvas.drawLine(to, topEdge, from, r2, stroke);
            }
            canvas.restore();
            stroke.setStrokeWidth(Math.max(dp(2.5f), 0.14f * r2));
            stroke.setColor(-3566018);
            canvas.drawCircle(hxp, hyp, r2, stroke);
            stroke.setStrokeWidth(dp(1f));
            stroke.setColor(-1426068040);
            rect.set(hxp - r2, hyp - r2, hxp + r2, hyp + r2);
            canvas.drawArc(rect, 200f, 120f, false, stroke);
        }

        // ---- gloss ----
        rect.set(boardLeft, boardTop2, boardLeft + boardSize, boardSize + boardTop2);
        effectSettings.drawGloss(canvas, rect, 0f, 0.22f);
        // From here on, drawing is in unrotated screen coordinates.
        canvas.restore(); // undo board rotation, everything below is in screen space

        // ---- pieces ----
        SampleTrack record = shot;
        int step;
        int frame;
        if (phase == 2 && record != null) {
            // Shot samples run at 120 per second, and step counts five sub-steps per sample. At
            // 250 ms, frame is 30 and step is 150.
            frame = (int) ((now - shotStartTime) * 120L / 1000L);
            step = frame * 5;
            changing = true;
        } else {
            step = 0;
            frame = 0;
        }
        for (int pass = 0; pass < 2; pass++) {
            // Pass 0 draws coins 0..18 and pass 1 draws only the striker, so the striker always
            // ends up on top.
            for (int i = pass == 0 ? 0 : 19; pass == 0 ? i < 19 : i <= 19; i++) {
                float bx, by, scale;
                // A piece pocketed by this shot slides from its sampled position at its pocketing
                // step to the pocket centre over 132 steps (26.4 frames, 220 ms) while shrinking
                // to 55%. After that it is skipped.
                if (record != null && record.isSet(i) && step >= record.startIndices[i]) {
                    int start = record.startIndices[i];
                    float f = (step - start) / 132.0f;
                    if (f >= 1f) continue;
                    int pocket = record.endIndices[i];
                    int from = start / 5;
                    float sx = record.sampleX(from, i);
                    bx = (POCKETS.pocketX[pocket] - record.sampleX(from, i)) * f + sx;
                    float sy = record.sampleY(from, i);
                    by = (POCKETS.pocketY[pocket] - record.sampleY(from, i)) * f + sy;
                    scale = 1f - f * 0.45f;
                    if (!pocketAnimated[i]) {
                        pocketAnimated[i] = true;
                        float[] popAt = toScreen(POCKETS.pocketX[pocket], POCKETS.pocketY[pocket]);
                        int burst = i == 0 ? -2742215 : i == 19 ? -1446157 : i >= 10 ? -13686233 : -792886;
                        particles.burst(popAt[0], popAt[1], 140f, burst, 14);
                    }
                } else if (record != null) {
                    // A piece is skipped when the result set marks it off the board and this shot
                    // did not pocket it.
                    if (!record.config.placed[i] && !record.isSet(i)) continue;
                    bx = record.sampleX(frame, i);
                    by = record.sampleY(frame, i);
                    scale = 1f;
                } else {
                    if (!pieces.placed[i]) continue;
                    bx = pieces.xs[i];
                    by = pieces.ys[i];
                    // While the phone is aiming, the striker is drawn eased along the baseline
                    // between the centre 0.5 and aimOffset over 380 ms, instead of at its stored
                    // position.
                    if (i == 19 && phase == 1) {
                        long started = aiStartTime;
                        if (started >= 0L) {
                            float k = ColorUtil.easeInOut(ColorUtil.clamp01((now - started) / 380f));
                            float slide = MathUtils3.blend(aimOffset, 0.5f, k, 0.5f);
                            bx = seatX(slide, turnSeat);
                            by = seatY(slide, turnSeat);
                            changing = true;
                        }
                    }
                    // The striker is hidden once the game is over.
                    if (i == 19 && phase == 3) continue;
                    scale = 1f;
                }
                float[] scr = toScreen(bx, by);
                float r = pieces.radii[i] * boardSize * scale;
                if (i == 19) {
                    effectSettings.drawCoin(scr[0], scr[1], r, 0.2f * r, -1446157, canvas);
                    stroke.setStyle(Paint.Style.STROKE);
                    stroke.setStrokeWidth(0.12f * r);
                    stroke.setColor(-13668394);
                    canvas.drawCircle(scr[0], scr[1], r * 0.5f, stroke);
                    paint.setColor(-13668394);
                    canvas.drawCircle(scr[0], scr[1], r * 0.16f, paint);
                } else {
                    effectSettings.drawCoin(scr[0], scr[1], r, 0.24f * r,
                            i == 0 ? -2742215 : i == 19 ? -1446157 : i >= 10 ? -13686233 : -792886, canvas);
                    if (i == 0) {
                        paint.setColor(1442840575);
                        canvas.drawCircle(scr[0], scr[1], r * 0.22f, paint);
                    }
                }
            }
        }

        // ---- aim (screen space) ----
        if (phase == 0 && isHumanSeat(turnSeat) && !isRotating() && canAim()) {
            float[] sp = toScreen(pieces.xs[19], pieces.ys[19]);
            // A red ring warns that the striker overlaps a piece; a release in this state is
            // refused in onPlayTouch with a banner.
            boolean free = pieces.isFree(pieces.xs[19], pieces.ys[19], 19);
            if (!free) {
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(dp(3f));
                stroke.setColor(-857392843);
                canvas.drawCircle(sp[0], sp[1], dp(3f) + boardSize * 0.036f, stroke);
            }
            if (strikerDrag && shotPower > 0f) {
                drawAimGuide(canvas, pieces.xs[19], pieces.ys[19], shotAngle, shotPower, true);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(dp(3f));
                stroke.setColor(1728053247);
                canvas.drawLine(sp[0], sp[1], touchX, touchY, stroke);

                float power = shotPower;
                float dr = dp(9f) + boardSize * 0.036f;
                rect.set(sp[0] - dr, sp[1] - dr, sp[0] + dr, sp[1] + dr);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(dp(5f));
                stroke.setColor(1426063360);
                canvas.drawArc(rect, -90f, 360f, false, stroke);
                stroke.setColor(ColorUtil.blend(-33956, power, -2937041));
                // The power ring sweeps clockwise from the top, so power 0.5 fills 180 degrees.
                float sweep = power * 360f;
                canvas.drawArc(rect, -90f, sweep, false, stroke);
                stroke.setStrokeWidth(dp(1.5f));
                stroke.setColor(1728053247);
                rect.inset(-dp(3f), -dp(3f));
                canvas.drawArc(rect, -90f, sweep, false, stroke);
            } else if (free) {
                // The idle pulse is sin(now/240), a period of about 1.5 s, mapped to 0..1 to
                // modulate alpha and radius.
                float pulse = (float) Math.sin(now / 240.0) * 0.5f + 0.5f;
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(dp(2f));
                stroke.setColor(ColorUtil.withAlpha(0.4f * pulse + 0.35f, -1));
                float br = dp(5f) + boardSize * 0.036f;
                canvas.drawCircle(sp[0], sp[1], dp(3f) * pulse + br, stroke);
                changing = true;
            }
        } else {
            long started = aiStartTime;
            long elapsed;
            // The phone's guide appears after the 380 ms slide and grows to full power over 500
            // ms. At 630 ms, k is 0.5 and half of endPower is shown.
            if (phase == 1 && started >= 0L && (elapsed = now - started) > 380L) {
                float k = ColorUtil.clamp01((elapsed - 380L) / 500f);
                float sx = seatX(aimOffset, turnSeat);
                drawAimGuide(canvas, sx, seatY(aimOffset, turnSeat), endAngle, endPower * k, false);
                changing = true;
            } else if (phase == 1) {
                changing = true;
            }
        }

        // ---- HUD: avatars, captured pieces, turn ring ----
        int turnTeam = phase == 3 ? -1 : seatTeam(turnSeat);
        for (int team = 0; team < 2; team++) {
            // A team's avatar seat is its "you" seat if it has one, otherwise its first occupied
            // seat. If the team has no seat at all, it falls back to seat 0 or 2.
            int avatarSeat = -1;
            for (int i = 0; i < 4; i++) {
                if (seats[i] == 0 || seatTeam(i) != team) continue;
                if (seats[i] == 1) {
                    avatarSeat = i;
                    break;
                }
                if (avatarSeat < 0) avatarSeat = i;
            }
            if (avatarSeat < 0) avatarSeat = team == 0 ? 0 : 2;
            RectF card = playerCards[team];
            StringBuilder who = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                if (seats[i] == 0 || seatTeam(i) != team) continue;
                if (who.length() > 0) who.append(" & ");
                who.append(seats[i] == 1 ? p.youLabel() : seatLabel(i));
            }
            String name = who.length() == 0 ? seatName(team) : who.toString();
            // Only "you" and online seats get a bitmap. The online opponent's side is 3 -
            // humanSide, so side 1 faces side 2 and the reverse.
            Bitmap avatar = seats[avatarSeat] == 1 ? p.youAvatar()
                    : seats[avatarSeat] == 4 ? hostView.getPlayerBitmap(3 - humanSide) : null;
            int avatarKind = seats[avatarSeat] == 3 ? 1 : seats[avatarSeat] == 4 ? 2 : 0;
            int accent = avatarSeat * 5 + 2;
            p.drawSeatCard(canvas, card, name, avatar, avatarKind, accent, team == turnTeam, -1457041);
            MatchController controller = hostView;
            if (controller != null) {
                int kind = seats[avatarSeat];
                // The controller overlays avatars only for local-you and online seats, mapping
                // each to its match side.
                if (kind == 1 || kind == 4) {
                    int side = humanSide;
                    if (kind != 1) side = 3 - side;
                    controller.drawAvatar(canvas, this, side, playerCards[team]);
                }
            }

            RectF hr = p.headerRect;
            float coin = hr.height() * 0.32f;
            float coinX = dp(8f) + hr.left + coin;
            float lift = coin * 0.08f;
            float coinY = hr.centerY() - lift;
            float edge = 0.18f * coin;
            effectSettings.drawCoin(coinX, coinY, coin, edge, team == 0 ? -792886 : -13686233, canvas);

            float infoRight = hr.right - dp(8f);
            // The queen marker sits at the right end of the holding team's header. The extra ring
            // means it is still waiting to be covered; the name text is then narrowed to end
            // before the marker.
            if (queenSide == team && queenState != 0) {
                // queen marker in the holding team's header
                float qx = hr.right - dp(6f) - coin, qy = hr.centerY() - lift;
                effectSettings.drawCoin(qx, qy, coin, edge, -2742215, canvas);
                if (queenState == 1) {
                    stroke.setStyle(Paint.Style.STROKE);
                    stroke.setStrokeWidth(dp(1.5f));
                    stroke.setColor(-10929);
                    canvas.drawCircle(qx, hr.centerY(), dp(2.5f) + coin, stroke);
                }
                infoRight = qx - coin - dp(4f);
            }
            p.drawSeatLabel(canvas, seatName(team) + "  " + pocketed.get(team).size() + "/9",
                    dp(6f) + (coinX + coin), infoRight - coinX - coin - dp(6f));
        }

        // The hint and its diamond divider are drawn only while they fit above the bottom edge.
        if (hintY < getHeight() - dp(16f)) {
            float divider = UiParcelUtils.drawWrappedText(canvas, this,
                    getLocalizedString(new Object[0], R.string.g_carrom_hint), getWidth() / 2f, hintY,
                    getWidth() - dp(48f), dp(13f), ColorUtil.withAlpha(0.8f, -727352), 3) + dp(10f);
            if (divider < getHeight() - dp(8f)) {
                float halfWidth = Math.min(dp(120f), getWidth() * 0.3f);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(Math.max(1f, dp(1f)));
                stroke.setColor(ColorUtil.withAlpha(0.6f, -1457041));
                canvas.drawLine(getWidth() / 2f - halfWidth, divider, getWidth() / 2f - dp(6f), divider, stroke);
                canvas.drawLine(dp(6f) + getWidth() / 2f, divider, getWidth() / 2f + halfWidth, divider, stroke);
                paint.setColor(-1457041);
                path.reset();
                path.moveTo(getWidth() / 2f, divider - dp(3.5f));
                path.lineTo(dp(3.5f) + getWidth() / 2f, divider);
                path.lineTo(getWidth() / 2f, dp(3.5f) + divider);
                path.lineTo(getWidth() / 2f - dp(3.5f), divider);
                path.close();
                canvas.drawPath(path, paint);
            }
        }

        if (showRules) {
            paint.setColor(-1728053248);
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
            float width = Math.min(getWidth() - dp(32f), dp(380f));
            Paint text = textPaint;
            text.setTextSize(dp(14f));
            String rulesText = getLocalizedString(new Object[0], R.string.g_carrom_rules);
            // The panel height comes from the wrapped line count: 5 lines at 14 dp and 1.3 spacing
            // give 91 dp, plus 66 for the title area and 10 padding, 167 dp in total.
            int numLines = UiParcelUtils.wrapText(width - dp(36f), text, rulesText).size();
            float height = dp(10f) + (dp(14f) * numLines * 1.3f + dp(66f));
            rulesPanel.set((getWidth() - width) / 2f, (getHeight() - height) / 2f,
                    (getWidth() + width) / 2f, (getHeight() + height) / 2f);
            effectSettings.drawRoundRectShadow(canvas, rulesPanel, dp(22f), dp(6f));
            paint.setColor(getColorCompat(R.color.tg_sheet_group));
            canvas.drawRoundRect(rulesPanel, dp(22f), dp(22f), paint);

            String rulesTitle = getLocalizedString(new Object[0], R.string.game_carrom);
            UiParcelUtils.drawFittedText(rulesPanel.centerX(), dp(30f) + rulesPanel.top,
                    width - dp(24f), dp(19f),
                    getColorCompat(R.color.tg_text_primary), this, canvas, rulesTitle);

            String detailText = getLocalizedString(new Object[0], R.string.g_carrom_rules);
            UiParcelUtils.drawWrappedText(canvas, this, detailText,
                    rulesPanel.centerX(), dp(66f) + rulesPanel.top,
                    width - dp(36f), dp(14f),
                    getColorCompat(R.color.tg_text_secondary), 40);
        }

        // The setup sheet is drawn last so it covers the board and the rules panel.
        if (setupMode) drawSetup(canvas);
        // Animations request the next frame. Otherwise, an unfinished online game is redrawn every
        // 500 ms so host status text stays current.
        if (changing) {
            postInvalidateOnAnimation();
            return;
        }
        if (onlineMode && phase != 3) {
            postInvalidateDelayed(500L);
        }
    }

    /**
     * Shifts a board point so the centre is at (0.5, 0.5), rotates it by the cached angle and
     * scales it by boardSize around the view centre. At angle 0, the seat-0 striker (0.5, 0.863)
     * lands at x = centerX, 0.363·boardSize below the centre.
     */
    public final float[] toScreen(float bx, float by) {
        float lx = bx - 0.5f;
        float ly = by - 0.5f;
        return new float[]{(lx * rotCos - ly * rotSin) * boardSize + centerX,
                MathUtils3.chainedMulAdd(ly, rotCos, lx * rotSin, boardSize, centerY)};
    }

    public final void rotateTo(int targetSeat) {
        float cur = currentAngle();
        // Takes the shortest signed turn in (-180, 180]. From 270 toward seat 0: (0 - 270) % 360 =
        // -270, then +540 = 270, % 360 = 270, and -180 = 90. The target becomes 360, so angles may
        // grow past 360; nextSeat's & 3 absorbs that.
        float turn = ((targetSeat * 90f - cur) % 360f + 540f) % 360f - 180f;
        // Turns under half a degree are ignored, leaving any animation state as it is.
        if (Math.abs(turn) < 0.5f) return;
        angleFrom = cur;
        angleTarget = cur + turn;
        rotateStart = SystemClock.uptimeMillis();
    }

    public final boolean isRotating() {
        // The animation lasts 520 ms; currentAngle uses the same length.
        return rotateStart != 0L && SystemClock.uptimeMillis() - rotateStart < 520L;
    }

    public final void moveStriker(float screenX) {
        // Only the screen x is used, measured from the board's left edge and clamped to the
        // baseline range 0.19..0.81. The result is then mapped onto the current seat's line.
        float x = Math.max(0.19f, Math.min(0.81f, (screenX - (centerX - boardSize / 2f)) / boardSize));
        strikerPos = x;
        pieces.xs[19] = seatX(x, turnSeat);
        pieces.ys[19] = seatY(x, turnSeat);
    }

    public final void updateAim(float[] striker) {
        // slingshot: the shot points away from the finger
        float dx = striker[0] - touchX, dy = striker[1] - touchY;
        float len = (float) Math.sqrt(dy * dy + dx * dx);
        // The full-power pull length is 48% of the board, kept between 110 and 170 dp. With dp =
        // 1, boardSize 400 and striker radius 14.4, a 99.4 px pull gives (99.4 - 14.4) / 170 =
        // 0.5.
        float maxLen = Math.max(dp(110f), Math.min(dp(170f), boardSize * 0.48f));
        shotPower = ColorUtil.clamp01((len - boardSize * 0.036f) / maxLen);
        // Pulls under 1 px keep the previous angle, so the direction does not flip at the striker
        // centre.
        if (len > 1f) {
            float sx = dx / len, sy = dy / len;
            // screen direction -> board direction (undo the board rotation)
            float bx = sy * rotSin + sx * rotCos;
            float by = sy * rotCos + -sx * rotSin;
            shotAngle = Physics.angleOf(bx, by);
        }
    }

    /**
     * Picks which seat should face the viewer. A human seat faces itself; otherwise, if exactly
     * one local human seat exists, that seat does. In all other cases the current orientation
     * stays, and & 3 folds angles such as 360 back to seat 0.
     */
    public final int nextSeat(int s) {
        if (isHumanSeat(s)) return s;
        int humans = countSeats(1);
        if (countSeats(2) + humans == 1) {
            for (int i = 0; i < 4; i++) if (isHumanSeat(i)) return i;
        }
        // otherwise keep the current view
        return Math.round(angleTarget / 90f) & 3;
    }

    @Override
    public final void resetBoard() {
        // gameId is handed to the phone's aim thread and to delayed result tasks. Bumping it here
        // gives the new game a different number from any of those created earlier.
        gameId++;
        pieces = initialPieces();
        pocketed.get(0).clear();
        pocketed.get(1).clear();
        queenState = 0;
        queenSide = -1;
        shot = null;
        strikerDrag = false;
        sliding = false;
        banner = null;
        Arrays.fill(pocketAnimated, false);

        int first = 0;
        // The first occupied seat opens the game. With "0103" it is seat 1.
        for (int i = 0; i < 4; i++) if (seats[i] != 0) {
            first = i;
            break;
        }
        turnSeat = first;
        // The view snaps to the seat's orientation without animating, because rotateStart is
        // cleared.
        angleFrom = angleTarget = nextSeat(first) * 90f;
        rotateStart = 0L;
        // Online bookkeeping is reset together with the board, so queued moves from the previous
        // game cannot be replayed into the new one.
        moveQueue.clear();
        pendingShots = 0;
        processedShots = 0;

        lastMoveId = -1;
        pendingEnd = null;
        startTurn();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX(), y = event.getY();
        layoutBoard();

        // While the setup sheet is up, it takes every touch and acts only on ACTION_UP.
        if (setupMode) {
            if (action == MotionEvent.ACTION_UP) {
                layoutRules();
                for (int i = 0; i < 4; i++)
                    if (playerRows[i].contains(x, y)) {
                        // Each tap cycles a row through off, you, friend and phone, and back to
                        // off.
                        pendingSeats[i] = (pendingSeats[i] + 1) % 4;
                        notifyState(FeedbackType.TAP);
                        return;
                    }
                for (int i = 0; i < 2; i++)
                    if (levelButtons[i].contains(x, y)) {
                        prefs.edit().putInt("level", i).apply();
                        notifyState(FeedbackType.TAP);
                        return;
                    }
                // The start button's hit area is enlarged by 10 dp sideways and 8 dp vertically,
                // working on a copy so the layout rect is unchanged.
                RectF hit = new RectF(startButton);
                hit.inset(-dp(10f), -dp(8f));
                if (hit.contains(x, y)) {
                    // Starting is refused with a WRONG cue until the pending layout passes
                    // hasValidTeams. On success, the layout is saved as a digit string, copied
                    // into seats and a new game begins.
                    if (!hasValidTeams(pendingSeats)) {
                        notifyState(FeedbackType.WRONG);
                        return;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int v : pendingSeats) builder.append(v);
                    prefs.edit().putString("seats", builder.toString()).apply();
                    System.arraycopy(pendingSeats, 0, seats, 0, 4);
                    setupMode = false;
                    notifyState(FeedbackType.TAP);
                    resetBoard();
                    return;
                }
                // Tapping outside the panel closes the sheet only when seats were saved before. It
                // then resumes the phone's turn if one was waiting in the aiming phase.
                if (!rulesPanel.contains(x, y) && prefs.getString("seats", null) != null) {
                    setupMode = false;
                    if (!isHumanSeat(turnSeat) && phase == 0) startAi();
                }
            }
            return;
        }
        if (showRules) {
            if (action == MotionEvent.ACTION_UP) {
                showRules = false;
                notifyState(FeedbackType.TAP);
            }
            return;
        }

        // Presses in the header strip never start a drag or striker slide.
        if (action == MotionEvent.ACTION_DOWN && y < dp(6f) + topPanel.bottom) {
            return;
        }
        // A header release picks one of three zones: the online chip (with a 3 dp margin) opens
        // the host menu, anything left of it reopens setup and cancels any online match, and
        // anything right of it shows the rules.
        if (action == MotionEvent.ACTION_UP && !strikerDrag && !sliding
                && y < dp(6f) + topPanel.bottom) {
            if (x >= onlineChip.left - dp(3f) && x <= dp(3f) + onlineChip.right) {
                notifyState(FeedbackType.TAP);
                hostView.refreshMenu();
                return;
            }
            if (x < onlineChip.left) {
                if (onlineMode) hostView.cancel();
                System.arraycopy(seats, 0, pendingSeats, 0, 4);
                setupMode = true;
                notifyState(FeedbackType.TAP);
                return;
            }
            showRules = true;
            notifyState(FeedbackType.TAP);
            return;
        }

        // Touches outside an active local aim also drop any drag in progress.
        if (phase != 0 || !isHumanSeat(turnSeat) || isRotating() || !canAim()) {
            strikerDrag = false;
            sliding = false;
            return;
        }
        float[] striker = toScreen(pieces.xs[19], pieces.ys[19]);
        switch (action) {
            case MotionEvent.ACTION_DOWN -> {
                // The striker is grabbed within 1.9 striker radii or 30 dp, whichever is larger.
                // Presses elsewhere on the lower half slide it along the baseline.
                float grab = Math.max(boardSize * 0.036f * 1.9f, dp(30f));
                float fdx = x - striker[0], fdy = y - striker[1];
                if (fdy * fdy + fdx * fdx < grab * grab) {
                    strikerDrag = true;
                    shotPower = 0f;
                } else if (y > centerY) {
                    sliding = true;
                    moveStriker(x);
                }
                touchX = x;
                touchY = y;
            }
            case MotionEvent.ACTION_MOVE -> {
                touchX = x;
                touchY = y;
                if (strikerDrag) updateAim(striker);
                else if (sliding) moveStriker(x);
            }
            case MotionEvent.ACTION_UP -> {
                touchX = x;
                touchY = y;
                if (strikerDrag) {
                    updateAim(striker);
                    strikerDrag = false;
                    // Releases below 4% power are treated as cancelled aims.
                    if (shotPower >= 0.04f) {
                        if (!pieces.isFree(pieces.xs[19], pieces.ys[19], 19)) {
                            banner = getLocalizedString(new Object[0], R.string.g_carrom_blocked);
                            bannerUntil = SystemClock.uptimeMillis() + 1800L;
                            notifyState(FeedbackType.WRONG);
                        } else if (onlineMode) {
                            // Online, the rounded angle and power are simulated locally first. The
                            // same rounded values, plus every piece's end position, are then sent,
                            // so the peer can snap to identical results.
                            float sa = roundShot(shotAngle), sp = roundShot(shotPower);
                            if (tryShoot(strikerPos, sa, sp)) {
                                SampleTrack record = shot;
                                if (record != null) {
                                    try {
                                        JSONObject m = new JSONObject();
                                        float sx = pieces.xs[19];
                                        float sy = pieces.ys[19];
                                        m.put("striker", new JSONArray()
                                                .put(Math.round(sx * 10000.0) / 10000.0)
                                                .put(Math.round(sy * 10000.0) / 10000.0));
                                        m.put("angle", Math.round(sa * 10000.0) / 10000.0);
                                        m.put("power", Math.round(sp * 10000.0) / 10000.0);
                                        JSONArray potted = new JSONArray();
                                        // The potted list takes every pocketed index recorded in
                                        // the shot except the striker; whether the striker fell is
                                        // sent separately as striker_potted.
                                        for (int i = 0; i < record.capacity; i++) {
                                            int id = record.indices[i];
                                            if (id != 19) potted.put(id);
                                        }
                                        m.put("potted", potted);
                                        m.put("striker_potted", record.isSet(19));
                                        JSONArray ends = new JSONArray();
                                        for (int i = 0; i < 19; i++) {
                                            PieceSet end = record.config;
                                            Object position;
                                            if (end.placed[i]) {
                                                float ex = end.xs[i];
                                                float ey = end.ys[i];
                                                position = new JSONArray().put(Math.round(ex * 10000.0) / 10000.0)
                                                        .put(Math.round(ey * 10000.0) / 10000.0);
                                            } else {
                                                position = JSONObject.NULL;
                                            }
                                            ends.put(position);
                                        }
                                        m.put("end", ends);
                                        // Counting the sent shot makes canAim refuse input until
                                        // the host echoes it back through handleMove.
                                        pendingShots++;
                                        hostView.sendMessage("shot" + m);
                                    } catch (JSONException e) {
                                        Log.w("CarromGame", "shot not sent", e);
                                    }
                                }
                            }
                        } else tryShoot(strikerPos, shotAngle, shotPower);
                    }
                }
                sliding = false;
            }
            case MotionEvent.ACTION_CANCEL -> {
                strikerDrag = false;
                sliding = false;
            }
        }
    }

    @Override
    public final String gameKey() {
        return "CARROM";
    }

    @Override
    public final String settingsString() {
        return "";
    }

    public final void layoutBoard() {
        float w = getWidth(), h = getHeight();
        // The header holds three equal chips (players, online, rules) across the width, 40 dp
        // tall, with the status line placed 22 dp under them.
        float left = dp(14f), right = w - dp(14f);
        renderer.layoutHeader(titleRect, left, right);

        float top = dp(6f) + titleRect.bottom;
        float gap = dp(8f);
        float chipW = MathUtil.centerStart(gap, 2f, w - dp(16f), 3f);
        topPanel.set(dp(8f), top, dp(8f) + chipW, dp(40f) + top);
        float onlineRight = LayoutMath.stackedExtent(chipW, 2, dp(8f), gap);
        onlineChip.set(dp(8f) + chipW + gap, top, onlineRight, dp(40f) + top);
        rulesChip.set(w - dp(8f) - chipW, top, w - dp(8f), dp(40f) + top);
        boardTop = dp(22f) + topPanel.bottom;

        float boardAreaTop = dp(28f) + boardTop;
        float controls = dp(76f);
        // The framed board is as large as the width allows, limited by the height left after the
        // header, player cards and hint. It never drops below 120 dp.
        float fit = Math.min(w - dp(16f), h - boardAreaTop - dp(14f) - controls - dp(64f));
        float size = Math.max(dp(120f), fit);
        // 8.5% of the framed size goes to each border. A 400 px frame gives a 34 px border and a
        // 332 px playing surface.
        borderWidth = 0.085f * size;
        boardSize = size - borderWidth * 2f;
        centerX = w / 2f;
        float halfMax = size / 2f;
        centerY = boardAreaTop + halfMax;

        // The two player cards sit side by side 14 dp under the frame, each 76 dp tall; the hint
        // text starts 22 dp below them.
        float cardsTop = dp(14f) + (centerY + halfMax);
        float cardW = (w - dp(26f)) / 2f;
        playerCards[0].set(dp(8f), cardsTop, dp(8f) + cardW, controls + cardsTop);
        playerCards[1].set(w - dp(8f) - cardW, cardsTop, w - dp(8f), controls + cardsTop);
        hintY = dp(22f) + playerCards[0].bottom;

        // Cached here so every toScreen call in the frame uses the same angle as canvas.rotate.
        double rad0 = Math.toRadians(currentAngle());
        rotCos = (float) Math.cos(rad0);
        rotSin = (float) Math.sin(rad0);
    }

    // ---------------------------------------------------------------------------------------
    // players
    // ---------------------------------------------------------------------------------------

    public final String seatLabel(int i) {
        // Friends and phones are numbered by how many seats of the same kind come up to and
        // including this one. With seats 3,0,3,0, seat 2 is the second phone and is labelled as
        // phone 2; a lone phone gets the plain label.
        int v = seats[i];
        if (v == 1) return getLocalizedString(new Object[0], R.string.g_carrom_you);
        if (v == 4) return hostView.getOpponentName();
        int n = 0;
        for (int j = 0; j <= i; j++) if (seats[j] == v) n++;
        boolean many = countSeats(v) > 1;
        if (v == 2) {
            return many ? getLocalizedString(new Object[]{n}, R.string.g_carrom_friend_n)
                    : getLocalizedString(new Object[0], R.string.g_carrom_friend);
        }
        return many ? getLocalizedString(new Object[]{n}, R.string.g_carrom_phone_n)
                : getLocalizedString(new Object[0], R.string.g_ludo_phone);
    }

    public final int countSeats(int v) {
        int n = 0;
        for (int x : seats) if (x == v) n++;
        return n;
    }

    public final boolean isHumanSeat(int i) {
        int v = seats[i];
        return v == 1 || v == 2;
    }

    @Override
    public final boolean supportsOnline() {
        return true;
    }

    @Override
    public final boolean hasEndAnimation() {
        return false;
    }

    @Override
    public final void setReplaying(boolean paused) {
        // Pausing stops processMoveQueue and applyRemoteState from acting. Resuming drains
        // whatever arrived meanwhile and redraws.
        this.paused = paused;
        if (!paused) {
            processMoveQueue();
            invalidate();
        }
    }

    @Override
    public final String encodeMove(JSONObject state) {
        return state.toString();
    }

    public final boolean canAim() {
        // Online, aiming needs all of the following: the host says it is the local turn, the match
        // snapshot is ready (or absent), the turn seat is ours (0 for side 1, 2 for side 2), no
        // sent shot is still awaiting its echo, and no received move is queued.
        if (onlineMode) {
            if (hostView.isLocalTurnActive()) {
                ChatState match = pendingMatch;
                if ((match == null || match.isTurnReady()) && turnSeat == (humanSide == 1 ? 0 : 2)
                        && pendingShots == 0 && moveQueue.isEmpty()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void drawSetup(Canvas canvas) {
        layoutRules();
        Paint paint = strokePaint;
        paint.setColor(-1728053248);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
        effectSettings.drawRoundRectShadow(canvas, rulesPanel, dp(22f), dp(6f));
        paint.setColor(getColorCompat(R.color.tg_sheet_group));
        canvas.drawRoundRect(rulesPanel, dp(22f), dp(22f), paint);

        // The title switches to the "need" text and the start label is disabled while the pending
        // layout is invalid.
        boolean ok = hasValidTeams(pendingSeats);
        String title = ok ? getLocalizedString(new Object[0], R.string.g_ludo_players)
                : getLocalizedString(new Object[0], R.string.g_carrom_need);
        UiParcelUtils.drawFittedText(rulesPanel.centerX(), rulesPanel.top + dp(24f),
                rulesPanel.width() - dp(24f), dp(17f),
                ok ? getColorCompat(R.color.tg_text_primary) : getColorCompat(R.color.tg_text_secondary),
                this, canvas, title);

        int[] sideNames = {R.string.g_carrom_side_near, R.string.g_carrom_side_right,
                R.string.g_carrom_side_far, R.string.g_carrom_side_left};
        boolean teams2v2 = pendingSeats[0] != 0 && pendingSeats[1] != 0
                && pendingSeats[2] != 0 && pendingSeats[3] != 0;
        int firstSeat = -1;

        for (int i = 0; i < 4; i++) if (pendingSeats[i] != 0 && firstSeat < 0) firstSeat = i;

        for (int i = 0; i < 4; i++) {
            RectF r = playerRows[i];
            paint.setColor(getColorCompat(R.color.tg_sheet_cell));
            canvas.drawRoundRect(r, dp(12f), dp(12f), paint);

            // piece colour by team: white pair vs black pair in 2v2, first-turn side in 1v1.
            int team = teams2v2 ? i % 2 : (i == firstSeat ? 0 : 1);
            int coin = pendingSeats[i] == 0 ? -6381922 : team == 0 ? -792886 : -13686233;
            effectSettings.drawCoin(dp(22f) + r.left, r.centerY() - dp(1f), dp(10f), dp(2.5f), coin, canvas);

            Paint text = textPaint;
            text.setTextAlign(Paint.Align.LEFT);
            text.setTextSize(dp(15f));
            text.setColor(getColorCompat(R.color.tg_text_primary));
            int sideNameRes = sideNames[i];
            String name = getLocalizedString(new Object[0], sideNameRes);
            float maxName = r.width() - dp(42f) - dp(124f);
            // Long side names shrink in proportion to fit, but not below 10 dp.
            if (text.measureText(name) > maxName) {
                text.setTextSize(Math.max(dp(10f), dp(15f) * maxName / text.measureText(name)));
            }
            canvas.drawText(name, dp(42f) + r.left,
                    MathUtils3.baseline(text.descent(), 2f, r.centerY(), text), text);
            text.setTextAlign(Paint.Align.CENTER);

            RectF pill = boundsRect;
            pill.set(r.right - dp(118f), dp(5f) + r.top, r.right - dp(6f), r.bottom - dp(5f));
            int pickedValue = pendingSeats[i];
            int kindRes = pickedValue == 1 ? R.string.g_carrom_you
                    : pickedValue == 2 ? R.string.g_carrom_friend
                    : pickedValue == 3 ? R.string.g_ludo_phone : R.string.g_ludo_off;
            String kind = getLocalizedString(new Object[0], kindRes);
            int kVal = pendingSeats[i];
            UiParcelUtils.drawLabelDefault(canvas, this, pill, kind, kVal == 1 || kVal == 2);
        }

        // The level defaults to 1, so hard is selected unless easy was saved.
        boolean easy = prefs.getInt("level", 1) == 0;
        UiParcelUtils.drawLabelDefault(canvas, this, levelButtons[0],
                getLocalizedString(new Object[0], R.string.game_vs_easy), easy);
        UiParcelUtils.drawLabelDefault(canvas, this, levelButtons[1],
                getLocalizedString(new Object[0], R.string.game_vs_hard), !easy);

        String startLabel = getLocalizedString(new Object[0], R.string.g_ludo_start);
        UiParcelUtils.drawLabelDefault(canvas, this, startButton, startLabel, ok);
    }

    public final void layoutRules() {
        float w = Math.min(getWidth() - dp(32f), dp(360f));
        float rowHeight = dp(52f);
        float header = dp(44f);
        float rows = rowHeight * 4f;
        // The panel is 44 header + 4×52 rows + 50 level chips + 60 start area + 30 padding = 392
        // dp tall, centred in the view.
        float h = dp(30f) + (dp(60f) + (dp(50f) + (header + rows)));
        rulesPanel.set((getWidth() - w) / 2f, (getHeight() - h) / 2f,
                (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        for (int i = 0; i < 4; i++) {
            float y = i * rowHeight + (dp(44f) + rulesPanel.top);
            // Each row is 52 dp apart but 46 dp tall, leaving a 6 dp gap.
            playerRows[i].set(dp(12f) + rulesPanel.left, y, rulesPanel.right - dp(12f), y + rowHeight - dp(6f));
        }
        float chipY = dp(4f) + (dp(44f) + rulesPanel.top + rows);
        float chipWidth = Math.min(dp(140f), (w - dp(36f)) / 2f);
        levelButtons[0].set(rulesPanel.centerX() - dp(4f) - chipWidth, chipY,
                rulesPanel.centerX() - dp(4f), dp(38f) + chipY);
        levelButtons[1].set(dp(4f) + rulesPanel.centerX(), chipY,
                dp(4f) + rulesPanel.centerX() + chipWidth, dp(38f) + chipY);
        startButton.set(rulesPanel.centerX() - dp(80f), rulesPanel.bottom - dp(52f),
                dp(80f) + rulesPanel.centerX(), rulesPanel.bottom - dp(10f));
    }

    public final boolean tryShoot(float pos, float angle, float power) {
        // A shot is accepted only while aiming (phase 0 or 1). The position must lie within
        // 0.19..0.81, with a small tolerance for rounded values, and the striker spot must be
        // free. Otherwise nothing changes and false is returned.
        if (phase != 2 && phase != 3) {
            float sx = seatX(pos, turnSeat);
            float sy = seatY(pos, turnSeat);
            if (onlineMode) {
                // Online coordinates are rounded like the sent message, so the local simulation
                // starts from the numbers the peer receives.
                sx = roundShot(sx);
                sy = roundShot(sy);
            }
            if (!(pos < 0.1899f) && !(pos > 0.8101f) && pieces.isFree(sx, sy, 19)) {
                strikerPos = pos;
                pieces.xs[19] = sx;
                pieces.ys[19] = sy;
                pieces.placed[19] = true;
                launchShot(angle, power);
                return true;
            }
        }
        return false;
    }

    public final void startTurn() {
        // Every turn starts with the striker near the baseline middle and the view turning toward
        // the seat that should face the player.
        phase = 0;
        strikerPos = 0.5f;
        placeStriker(0.5f, turnSeat);
        rotateTo(nextSeat(turnSeat));
        // Phone seats start thinking only offline and with the setup sheet closed. Closing the
        // sheet later starts them from onPlayTouch.
        if (!isHumanSeat(turnSeat) && !setupMode && !onlineMode) {
            startAi();
        }
    }

    public final void placeStriker(float base, int seat) {
        // Tries offsets 0, -0.016, +0.016, -0.032, +0.032 and so on, using (step+1)/2 in integer
        // division. Up to step 40 it reaches ±0.32 and is clamped to 0.19..0.81. If no spot is
        // free, the striker stays at the base even if it overlaps.
        pieces.placed[19] = true;
        // try positions alternating left and right of the base
        for (int step = 0; step <= 40; step++) {
            float pos = Math.max(0.19f, Math.min(0.81f,
                    (step + 1) / 2 * 0.016f * (step % 2 == 0 ? 1 : -1) + base));
            float sx = seatX(pos, seat);
            float sy = seatY(pos, seat);
            if (pieces.isFree(sx, sy, 19)) {
                strikerPos = pos;
                pieces.xs[19] = sx;
                pieces.ys[19] = sy;
                return;
            }
        }
        strikerPos = base;
        pieces.xs[19] = seatX(base, seat);
        pieces.ys[19] = seatY(base, seat);
    }

    public final void drawAimGuide(Canvas canvas, float bx, float by, float angle, float power, boolean own) {
        double a = angle;
        float dirX = (float) StrictMath.cos(a);
        float dirY = (float) StrictMath.sin(a);
        // reach is how far the striker can travel along the aim before touching something, as
        // measured by Physics.traceDistance, which also fills hitIds.
        float reach = Physics.traceDistance(POCKETS, pieces, 19, bx, by, dirX, dirY, 0.036f, hitIds);
        // The drawn length grows with power: 0.12 + 0.9·power, so 0.57 at power 0.5, and it is cut
        // off at the contact point.
        float len = Math.min(reach, 0.9f * power + 0.12f);
        float[] from = toScreen(bx, by);
        float[] to = toScreen(dirX * len + bx, dirY * len + by);
        float sx = from[0], sy = from[1];
        int color = own ? -285212673 : -855646078;
        float vx = to[0] - sx, vy = to[1] - sy;
        float dist = (float) Math.sqrt(vy * vy + vx * vx);
        float gap = dp(9f);
        // Dots are spaced every 9 dp along the screen vector; each is drawn with a darker copy 1
        // dp lower as a shadow.
        int dots = (int) (dist / gap);
        for (int d = 1; d <= dots; d++) {
            float t = d * gap / dist;
            Paint paint = strokePaint;
            paint.setColor(1426063360);
            float px = vx * t + sx;
            float py = vy * t + sy;
            canvas.drawCircle(px, dp(1f) + py, dp(2.6f), paint);
            paint.setColor(color);
            canvas.drawCircle(px, py, dp(2.4f), paint);
        }
        if (len >= reach - 0.0001f) {
            float hx = dirX * reach + bx;
            float hy = dirY * reach + by;
            float[] hit = toScreen(hx, hy);
            Paint stroke = strokePaint5;
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(dp(1.5f));
            stroke.setColor(-1426063361);
            canvas.drawCircle(hit[0], hit[1], boardSize * 0.036f, stroke);
            int target = hitIds[0];
            if (target >= 0) {
                float tx = pieces.xs[target] - hx;
                float ty = pieces.ys[target] - hy;
                float tl = (float) Math.sqrt(ty * ty + tx * tx);
                if (tl > 1e-05f) {
                    float[] start = toScreen(pieces.xs[target], pieces.ys[target]);
                    float[] end = toScreen(tx / tl * 0.16f + pieces.xs[target], ty / tl * 0.16f + pieces.ys[target]);
                    stroke.setStrokeWidth(dp(2.5f));
                    stroke.setColor(-1711286961);
                    canvas.drawLine(start[0], start[1], end[0], end[1], stroke);
                }
            }
        }
    }

    public final void finishGame(int winner) {
        // On every path, phase 3 ends input first, and the result dialog is posted 700 ms later
        // with the current gameId.
        phase = 3;
        FeedbackType sound = FeedbackType.LOSE;
        if (onlineMode) {
            // Online, winner is a team (0 or 1) or -1 for a draw, and the local team is the team
            // of seat 0 or 2 depending on humanSide. The host's score text is requested with 0 for
            // a draw, 1 for team 0 and 2 for team 1 when the match did not already supply one.
            boolean won = winner == seatTeam(humanSide == 1 ? 0 : 2);
            String title = winner < 0 ? getLocalizedString(new Object[0], R.string.game_draw)
                    : won ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getTheyWinText();
            if (winner < 0) {
                sound = FeedbackType.DRAW;
            } else if (won) {
                sound = FeedbackType.WIN;
            }
            String result = matchResult;
            if (result == null) {
                int code = 2;
                if (winner < 0) {
                    code = 0;
                } else if (winner == 0) {
                    code = 1;
                }
                result = hostView.getScoreText(code);
            }
            String detail = getLocalizedString(new Object[]{pocketed.get(0).size(), pocketed.get(1).size()},
                    R.string.g_carrom_detail) + "\n" + result;
            float[] c = toScreen(0.5f, 0.5f);
            particles.burst(c[0], c[1], 300f, -10929, 40);
            int id = gameId;
            postDelayed(new ShowResultTask(this, id, title, detail, sound, (byte) 2), 700L);
            return;
        }
        // Offline, only a game against a phone with a "you" seat counts toward wins and can play
        // the LOSE sound. Games without a phone always announce the winning colour with the WIN
        // sound.
        int humans = countSeats(1);
        int localPlayers = countSeats(2) + humans;
        boolean vsPhone = countSeats(3) > 0;
        int myTeam = -1;
        for (int i = 0; i < 4; i++) {
            if (seats[i] == 1) myTeam = seatTeam(i);
        }
        String title;
        if (vsPhone && localPlayers >= 1 && myTeam >= 0) {
            boolean won = myTeam == winner;
            if (won) wins++;
            title = won ? getLocalizedString(new Object[0], R.string.game_you_win)
                    : getLocalizedString(new Object[]{seatName(winner)}, R.string.g_carrom_wins);
            if (won) sound = FeedbackType.WIN;
        } else {
            title = getLocalizedString(new Object[]{seatName(winner)}, R.string.g_carrom_wins);
            sound = FeedbackType.WIN;
        }
        updateScore(wins);
        String detail = getLocalizedString(new Object[]{pocketed.get(0).size(), pocketed.get(1).size()},
                R.string.g_carrom_detail);
        float[] c = toScreen(0.5f, 0.5f);
        int color = winner == 0 ? -792886 : -7500403;
        particles.burst(c[0], c[1], 300f, color, 40);
        particles.burst(c[0], c[1], 240f, -10929, 24);
        int id = gameId;
        postDelayed(new CarromResultTask(this, id, vsPhone, title, detail, sound), 700L);
    }

    // ---------------------------------------------------------------------------------------
    // online play
    // ---------------------------------------------------------------------------------------

    @Override
    public final boolean applyRemoteMove(String s) {
        // Remote moves are animated when valid; applyLocalMove marks the same message as our own
        // echo.
        return handleMove(s, false);
    }

    @Override
    public final boolean applyLocalMove(String s) {
        return handleMove(s, true);
    }

    @Override
    public final void syncMatch(ChatState match) {
        // Counting the match's shot moves lets applyRemoteState wait until as many shots have been
        // processed locally before trusting the server state.
        if (!onlineMode) return;
        pendingMatch = match;
        int count = 0;
        for (Object o : match.moves) {
            if ("shot".equals(((MatchEntry) o).type)) count++;
        }
        totalShotMoves = count;
        // The score text is captured only once, for matches that end by win or draw.
        if (match.isFinished() && matchResult == null && ("win".equals(match.endReason) || "draw".equals(match.endReason))) {
            matchResult = hostView.getScoreText(match.winner);
        }
        applyRemoteState();
    }

    @Override
    public final void startMatch(int side, String details) {
        // Local seats are saved only when coming from offline play, so starting a second match
        // does not overwrite them with online seats.
        if (!onlineMode) {
            System.arraycopy(seats, 0, savedSeats, 0, 4);
        }
        onlineMode = true;
        humanSide = side;
        // Online play is always one against one on opposite seats: side 1 takes seat 0 and side 2
        // takes seat 2, with the other opposite seat marked as the online opponent.
        seats[0] = side == 1 ? 1 : 4;
        seats[1] = 0;
        seats[2] = side == 2 ? 1 : 4;
        seats[3] = 0;
        setupMode = false;
        showRules = false;
        pendingMatch = null;
        matchResult = null;
        resetBoard();
        invalidate();
    }

    @Override
    public final void resetMatch() {
        // Leaves online play by restoring the seats saved in startMatch and starting a fresh local
        // game.
        if (!onlineMode) return;
        onlineMode = false;
        System.arraycopy(savedSeats, 0, seats, 0, 4);
        pendingMatch = null;
        matchResult = null;
        resetBoard();
        invalidate();
    }

    public final boolean handleMove(String s, boolean echo) {
        // Only parsable shot moves that carry an "end" array are taken; anything else returns
        // false and leaves state untouched.
        if (onlineMode) {
            JSONObject move;
            try {
                move = new JSONObject(s);
            } catch (JSONException e) {
                return false;
            }
            if ("shot".equals(move.optString("move")) && move.optJSONArray("end") != null) {
                // An echo of our own shot releases one pendingShots slot, but never below zero and
                // not while paused.
                if (echo && !paused) {
                    int sent = pendingShots;
                    if (sent > 0) pendingShots = sent - 1;
                }
                moveQueue.add(new QueuedMove(move, echo));
                processMoveQueue();
                invalidate();
                return true;
            }
        }
        return false;
    }

    public final void processMoveQueue() {
        // Moves are consumed one at a time and only while no shot is animating, so a remote shot
        // is never started over a running one.
        while (onlineMode && phase != 2) {
            if (moveQueue.isEmpty()) break;
            QueuedMove next = moveQueue.poll();
            processedShots++;
            JSONArray coins = next.move.optJSONArray("end");
            JSONObject sj = next.move.optJSONObject("shot");
            // A remote shot arriving while live and before game over is replayed from its striker
            // position, angle and power. Its end positions are kept in pendingEnd and processing
            // stops until the animation finishes.
            if (!next.echo && !paused && sj != null && phase != 3) {
                float a = (float) sj.optDouble("angle", Double.NaN);
                float p = (float) sj.optDouble("power", Double.NaN);
                JSONArray st = sj.optJSONArray("striker");
                if (!Float.isNaN(a) && !Float.isNaN(p) && st != null && st.length() == 2) {
                    pieces.xs[19] = (float) st.optDouble(0);
                    pieces.ys[19] = (float) st.optDouble(1);
                    pieces.placed[19] = true;
                    strikerDrag = false;
                    sliding = false;
                    launchShot(a, p);
                    pendingEnd = coins;
                    return;
                }
            }
            // own echo, paused or malformed: jump straight to the end positions
            if (coins != null) applyPieces(coins);
        }
        applyRemoteState();
    }

    public final void applyRemoteState() {
        ChatState match = pendingMatch;
        // The server state is applied only when nothing local is outstanding: not paused, no shot
        // running, an empty queue, no unechoed sends, and processed shot count equal to the
        // match's count. The version check then applies each snapshot once.
        if (onlineMode && match != null && !paused && phase != 2 && moveQueue.isEmpty()
                && pendingShots <= 0 && processedShots == totalShotMoves) {
            int version = match.version;
            if (version != lastMoveId) {
                lastMoveId = version;
                JSONObject state = match.state;
                JSONArray coins = state.optJSONArray("coins");
                if (coins != null) applyPieces(coins);
                pocketed.get(0).clear();
                pocketed.get(1).clear();
                // Pocketed lists are rebuilt from coins 1..18 that are off the board. Coins 10..18
                // count for team 1; coin 0 is not counted for either team.
                for (int i = 1; i < 19; i++) {
                    if (!pieces.placed[i]) pocketed.get(i >= 10 ? 1 : 0).add(i);
                }
                JSONObject queen = state.optJSONObject("queen");
                int by = queen == null ? 0 : queen.optInt("by", 0);
                int pending = queen == null ? 0 : queen.optInt("pending", 0);
                // Queen fields use match sides 1 and 2, mapped to teams 0 and 1. A covered queen
                // ("by") takes precedence over a pending one.
                if (by == 1 || by == 2) {
                    queenState = 2;
                    queenSide = by == 2 ? 1 : 0;
                } else if (pending == 1 || pending == 2) {
                    queenState = 1;
                    queenSide = pending == 2 ? 1 : 0;
                } else {
                    queenState = 0;
                    queenSide = -1;
                }
                int turn = match.turn;
                if (turn == 1 || turn == 2) {
                    // Match turn 1 maps to seat 0 and turn 2 to seat 2; other values keep the
                    // current seat.
                    turnSeat = turn == 2 ? 2 : 0;
                }
                if (match.isFinished() && ("win".equals(match.endReason) || "draw".equals(match.endReason))) {
                    if (phase != 3) {
                        int winner = match.winner;
                        // Match winner 2 becomes team 1, winner 1 becomes team 0, and 0 becomes -1
                        // (draw).
                        finishGame(winner != 0 ? winner == 2 ? 1 : 0 : -1);
                    }
                } else {
                    if (phase != 3) {
                        phase = 0;
                        placeStriker(0.5f, turnSeat);
                        rotateTo(nextSeat(turnSeat));
                    }
                    invalidate();
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // shot animation
    // ---------------------------------------------------------------------------------------

    public final void launchShot(float angle, float power) {
        // The entire shot is simulated up front, and drawGame then only replays the recorded
        // samples by elapsed time.
        shot = Physics.simulateShot(POCKETS, pieces, 19, angle, power, true);
        shotStartTime = SystemClock.uptimeMillis();
        shotStep = 0;
        Arrays.fill(pocketAnimated, false);
        phase = 2;
        // Removing before posting keeps a single ticker callback even when shots are launched back
        // to back.
        removeCallbacks(frameTicker);
        postOnAnimation(frameTicker);
        // Feedback strength scales with power, from 0.5 at zero power to 1 at full.
        reportState(FeedbackType.WOOD_CAPTURE, power * 0.5f + 0.5f);
        invalidate();
    }

    public final void applyPieces(JSONArray coins) {
        // A coins array must list exactly the 19 coins. Any entry that is not a two-number pair
        // marks that coin as off the board, and the striker is left as it was.
        if (coins.length() != 19) return;
        for (int i = 0; i < 19; i++) {
            JSONArray c = coins.optJSONArray(i);
            if (c != null && c.length() == 2) {
                pieces.xs[i] = (float) c.optDouble(0);
                pieces.ys[i] = (float) c.optDouble(1);
                pieces.placed[i] = true;
            } else {
                pieces.placed[i] = false;
            }
        }
    }

    public final float currentAngle() {
        if (rotateStart == 0L) return angleTarget;
        // t is clamped, so after 520 ms the eased angle stays exactly at angleTarget.
        float t = ColorUtil.clamp01((SystemClock.uptimeMillis() - rotateStart) / 520f);
        float from = angleFrom;
        return ColorUtil.easeInOut(t) * (angleTarget - from) + from;
    }

    public final int seatTeam(int s) {
        // With all four seats filled, seats 0 and 2 form team 0 and seats 1 and 3 form team 1.
        // Otherwise the first occupied seat is team 0 and every other index, empty ones included,
        // reports team 1.
        boolean four = seats[0] != 0 && seats[1] != 0 && seats[2] != 0 && seats[3] != 0;
        if (four) return s % 2;
        // otherwise the first occupied seat plays white
        int lead = 0;
        for (int i = 0; i < 4; i++) if (seats[i] != 0) {
            lead = i;
            break;
        }
        return s == lead ? 0 : 1;
    }

    public final String seatName(int team) {
        int id = team == 0 ? R.string.g_carrom_white : R.string.g_carrom_black;
        return getLocalizedString(new Object[0], id);
    }

    public final void startAi() {
        // Phase 1 blocks touch aiming while the phone thinks. aiStartTime at -1 keeps drawGame
        // from sliding the striker until it is set.
        phase = 1;
        aiStartTime = -1L;
        int id = gameId;
        // The thread receives the result of pieces.copy() along with the turn facts computed here,
        // rather than reading the live fields, plus the gameId to tie its answer to this game.
        PieceSet snapshot = pieces.copy();
        int seat = turnSeat;
        int team = seatTeam(seat);
        byte queen = queenState;
        boolean mustCover = queen == 1 && queenSide == team;
        boolean queenOnBoard = queen == 0;
        // Any saved level other than 0 selects the hard setting.
        boolean hard = !(prefs.getInt("level", 1) == 0);
        long seed = random.nextLong();
        Thread thread = new Thread(new CarromAiTask(this, snapshot, seat, team, mustCover, queenOnBoard, hard, seed, id),
                "carrom-ai");
        // Priority 1 is Thread.MIN_PRIORITY, keeping the search below the UI thread.
        thread.setPriority(1);
        thread.start();
    }
}
