/*
 * Abstract Android view base for the two-dimensional dice board games. It holds the shared turn
 * and dice state and computes a portrait or landscape layout into shared RectF fields. It paints
 * everything on screen except the board itself, which subclasses draw through drawOverlay. Turns
 * move through the phase values P_ROLL, P_ANIM, P_HOLD, P_MOVE, P_SPECIAL and P_OVER via tryRoll,
 * startTurn, advanceTurn and endGame. Online, local and remote move records are queued in
 * pendingRecords and drained in order; each is applied through applySideRecord or applyRecord, and
 * its 0/1/2 result code decides whether the record waits, is consumed, or empties the queue.
 * layoutBoard must run before drawing or hit-testing, because drawGame and onPlayTouch both read
 * the rectangles it fills.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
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

import java.text.NumberFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared base for the 2D dice board games: owns the common game state (dice, layout,
 * 2/4-player turn order), draws the backdrop, title row, seat cards, control panel and dice,
 * and runs the online move queue. A concrete game supplies its board drawing, scores,
 * animation step and per-game moves.
 */
public abstract class Board2DiceGameView extends BaseGameView implements GameListener {

    // ===================== Shared constants =====================
    static final byte P_ROLL = 0, P_ANIM = 1, P_HOLD = 2, P_MOVE = 3, P_OVER = 4, P_SPECIAL = 5;

    /**
     * Seat type 0 marks an empty seat, and startMatch stores remote online players as 3. Only type
     * 1 counts for isHuman, so a remote seat is never treated as human here.
     */
    static final int SEAT_TYPE_HUMAN  = 1; // "you"
    static final int SEAT_TYPE_BOT    = 2; // bot

    // Default bot display names (seat 1..4).
    public static final int[] BOT_NAME_IDS = {
            R.string.ludo2_bot_1,
            R.string.ludo2_bot_2,
            R.string.ludo2_bot_3,
            R.string.ludo2_bot_4
    };

    /**
     * Setup state shared with the setup menu: seat types and colours, dice mode, the auto-roll
     * flag, and the prefs they are saved to. startMatch overwrites seatTypes and resetMatch copies
     * them back from snapshotSeats.
     */
    public final DiceGameSetup gameState;
    /** Number of cells along one side of the board. */
    public final byte seatCountByte;
    /**
     * Holds the paints, scratch rectangles, path and cached backdrop that drawGame uses. Its
     * scratch objects are reused from one drawing step to the next, so each step must finish with
     * a value before the next step overwrites it.
     */
    public final BoardPainter painter;

    public final Random rng = new Random();
    /**
     * UI scale chosen by layoutBoard from the view size. In portrait it starts between 0.85 and
     * 1.4 and can shrink to 0.7. In landscape it starts between 0.8 and 1.4 and can drop to 0.65.
     * Most dp sizes in layout and drawing are multiplied by it.
     */
    public float scale;
    /**
     * Set at the end of layoutBoard. boardLeft and boardTop are the top-left corner of the grid
     * inside the board margin, and cellSize is one grid cell.
     */
    public float boardLeft, boardTop, cellSize;

    // ===================== State =====================
    public byte phase;
    /**
     * True while the setup menu is shown. resetBoard sets it when the setup is not configured, and
     * tapping the player or dice labels sets it. It is cleared when handleMenuTap reports a
     * completing tap. While it is set, drawGame paints the menu on top and touches go only to the
     * menu.
     */
    public boolean awaitingMove;
    /**
     * Incremented on every reset and whenever the menu reopens. postGuarded captures it when a
     * delayed task is posted, so the task can tell whether a restart happened while it waited.
     */
    public int generation;

    /** True while this view is showing a live multiplayer match. */
    public boolean isOnline;
    /** URL of the loaded profile avatar. */
    public String avatarUrl;
    /** Decoded profile avatar shown on your human seat; null falls back to the pawn icon. */
    public Bitmap avatarBitmap;

    /**
     * Set through setReplaying while past records are replayed. During replay, a roll record skips
     * its animation, guarded tasks run at once, "player out" status messages are suppressed and
     * auto-roll is held back.
     */
    public boolean paused;
    /**
     * Each entry is {local flag "1" or "0", move text, side text or ""}. enqueueRecord builds the
     * entries, and drainRecords reads them from the head.
     */
    public final ArrayDeque<String[]> pendingRecords = new ArrayDeque<>();
    /**
     * Re-entrancy guard. Applying a record can reach startTurn, which calls drainRecords again;
     * while this flag is set, that nested call only sets pendingRecord and returns.
     */
    public boolean draining;
    /**
     * Asks the outer drain loop to scan the queue once more after a nested drain request arrived
     * during a pass.
     */
    public boolean pendingRecord;
    /**
     * Filled lazily by playerNameLocal and cleared on attach, so a changed profile name is picked
     * up.
     */
    public String cachedPlayerName;
    /**
     * Counts human wins in games that include bots. It is passed to updateScore and shown in the
     * end-game subtitle.
     */
    public int sessionWins;
    /**
     * Faces currently drawn on the two dice, 1 to 6. resetBoard shows 6 on both.
     */
    public int die1Face = 6;
    public int die2Face = 6;
    /**
     * Per-die held flags, cleared at every turn start. A held die is tinted only in two-dice mode
     * and only outside the roll animation.
     */
    public final boolean[] diceHeld = new boolean[2];
    /**
     * Dice in play this round, 1 or 2. resetBoard takes it from onlineDiceMode online or from
     * gameState.diceMode offline. Roll-record parsing, dice layout and the choice of how-to text
     * all depend on it.
     */
    public int diceCount = 1;
    /**
     * Read and cleared by startTurn, which shows the "double" status string when it was set.
     */
    public boolean doubleRoll;
    /**
     * Roll animation state. tryRoll and applyRecord set rollAnimT to 0.6 and rollSpin to 0;
     * spinAngle drives each die's tumble and bounce in drawGame.
     */
    public float rollAnimT, rollSpin, spinAngle;
    /**
     * Faces from the last accepted roll record. They are kept even when the record is only the
     * echo of our own roll.
     */
    public int lastDie1 = 1;
    public int lastDie2 = 1;
    /**
     * Dice mode of the current online match, read from "dice=2" in the match extras and reset to 1
     * when the match ends.
     */
    public int onlineDiceMode = 1;

    public int localSeat;           // our seat in the current online match
    public int remoteSeat;          // their seat, or -1 for a multi-side match
    /**
     * Set by tryRoll when it sends a roll. While it is set, applyRecord treats a roll record
     * arriving during P_ANIM as that echo instead of making it wait.
     */
    public boolean rollQueued;      // a roll we sent is awaiting its echo
    /** Time of the last landed roll, for the dice-pop animation. */
    public long lastMoveTime;

    /**
     * Seats taking part in the online match. A seat stays active after its player leaves (its type
     * becomes 0), so its card is still drawn, greyed.
     */
    public final boolean[] seatActive = new boolean[4];
    /** Seat types saved before an online session, restored when it ends. */
    public final int[] snapshotSeats = new int[4];

    /**
     * Seat index 0..3 whose turn it is. It also picks the seat colour that tints the control
     * panel.
     */
    public int currentTurn;
    /**
     * Guards startAnimationLoop so only one frame-callback chain is started. It is cleared on
     * reset and on detach.
     */
    public boolean animating;
    /**
     * Start time of the current animation loop, in System.nanoTime units.
     */
    public long animStartNanos2;

    // UI
    public String statusText = "";
    /**
     * The rectangles below are filled by layoutBoard and read by drawGame and onPlayTouch.
     * diceRect spans the whole dice row, while dieRect is per-die scratch reused inside the dice
     * loop.
     */
    public final RectF diceRect = new RectF();
    public final RectF dieRect = new RectF();
    /**
     * The three labels in the seat area: players on the left, dice count in the middle
     * (centerRect) and online on the right, each spaced 8 dp times scale apart.
     */
    public final RectF playersRect = new RectF();
    public final RectF centerRect = new RectF();
    public final RectF onlineRect = new RectF();
    public final RectF boardRect = new RectF();
    /**
     * Title tile from layoutTop. nameRect is the round sound badge at its right end; it stays
     * empty when the tile is placed at the screen bottom.
     */
    public final RectF infoRect = new RectF();
    public final RectF nameRect = new RectF();
    /**
     * Strip between the title row and the cards, scaledSize() tall. It holds the label row offline
     * and the player readouts online.
     */
    public final RectF seatAreaRect = new RectF();
    // Four player seat cards (indices 0..3) and their turn-arrow directions.
    public final RectF[] seatRects = {new RectF(), new RectF(), new RectF(), new RectF()};
    /**
     * Arrow values: 1 points down from cards above the board, -1 points up from cards below it, 0
     * means no arrow, as in landscape.
     */
    public final int[] seatArrows = new int[4];
    public final RectF panelRect = new RectF();
    /**
     * Status pill straddling the panel's top edge, sized to the status text in layoutBoard.
     */
    public final RectF titleRect = new RectF();
    public final RectF autoRollRect = new RectF();
    public final RectF rollRect = new RectF();
    /**
     * Reused buffer for getLocationOnScreen, so layoutTop allocates nothing per frame.
     */
    public final int[] locationBuf = new int[2];
    /**
     * Top of the band where the how-to text goes, just below the lower card row.
     */
    public float statusBottom;
    public float diceGap;
    /**
     * True when the width is more than 5% larger than the height; this selects the landscape
     * layout. Example: 1000 by 960 is portrait, since 1000 is not above 1008.
     */
    public boolean isWide;
    public float autoRollAnim = -1f; // animated 0..1
    /**
     * Pressed look of the roll button, set from ACTION_DOWN inside it and cleared on the following
     * UP or CANCEL.
     */
    public boolean rollHighlighted;

    /**
     * The callback that startAnimationLoop posts, and that resetBoard and onDetachedFromWindow
     * remove.
     */
    public final TaskRunner3 frameCallback = new TaskRunner3(this, (byte) 8);

    /**
     * seats is stored as the number of cells per board side. hostView receives a MatchController
     * that is given this view in both of its constructor roles.
     */
    public Board2DiceGameView(GameActivity activity, DiceGameSetup gs, int seats) {
        super(activity);
        this.gameState = gs;
        this.seatCountByte = (byte) seats;
        this.painter = new BoardPainter(this);
        // The auto-roll toggle starts at the stored setting.
        autoRollAnim = gs.autoRoll ? 1f : 0f;
        hostView = new MatchController(this, this);
    }

    /**
     * Strict hit test against the rectangle grown by slop on every side; a point exactly on the
     * grown edge misses. Example: left 100 with slop 10 accepts x 90.5 but not x 90.
     */
    public static boolean isInside(RectF r, float x, float y, float slop) {
        return x > r.left - slop && x < r.right + slop && y > r.top - slop && y < r.bottom + slop;
    }

    /**
     * Height of the seat area: 62 dp online for the player readouts, 24 dp offline for the label
     * row, multiplied by scale. layoutBoard reserves this height between the title row and the
     * cards.
     */
    public final float scaledSize() {
        return dp(isOnline ? 62.0F : 24.0F) * scale;
    }

    /**
     * Draws one frame from back to front: backdrop, title row, sound badge, labels or online
     * readouts, the subclass board, seat cards, how-to text, control panel and dice. It lays out
     * first so every rectangle matches the current size. It ends by scheduling the next frame in
     * 40 ms unless the menu is showing, or the game is over and the toggle has settled.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        layoutBoard();
        final int sw = getWidth();
        final int sh = getHeight();
        final int[] pal = boardColors();
        final BoardPainter qe = painter;
        final RectF scratch = qe.scratchRect;
        final Paint titlePaint = qe.textPaint;
        final Paint pp = qe.shapePaint;

        // ---- Full-screen backdrop: vertical gradient, cached per height and palette ----
        LinearGradient bg = qe.backgroundGradient;
        // The gradient is rebuilt only when the height or the palette array changes. The != test
        // compares array identity, so the palette must be the same array instance for the cache to
        // hit.
        if (bg == null || qe.gradientHeight != sh || qe.gradientPalette != pal) {
            bg = new LinearGradient(0f, 0f, 0f, sh, new int[]{pal[0], pal[1], pal[2]},
                    new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
            qe.backgroundGradient = bg;
            qe.gradientHeight = sh;
            qe.gradientPalette = pal;
        }
        pp.setShader(bg);
        pp.setStyle(Paint.Style.FILL);
        // The shader supplies the colours, and the paint colour only contributes its full alpha.
        // The shader is removed right after so later fills use plain colours.
        pp.setColor(0xFF000000);
        canvas.drawRect(0f, 0f, sw, sh, pp);
        pp.setShader(null);
        // A zero-sized view skips the backdrop layer, so createBitmap is never asked for an empty
        // bitmap.
        if (sw > 0 && sh > 0) {
            Bitmap bd = qe.backdropBitmap;
            // Rebuilds the baked layer when there is none yet, or when the width, height or
            // palette instance differs from the one it was baked for.
            if (bd == null || qe.cachedWidth != sw || qe.cachedHeight2 != sh || qe.cachedPalette2 != pal) {
                // The ambient blobs and light ribbons are baked once per size/palette at half
                // resolution and stretched each frame; an OOM simply skips this layer.
                final int bw = Math.max(2, sw / 2), bhh = Math.max(2, sh / 2);
                try {
                    bd = Bitmap.createBitmap(bw, bhh, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    bd = null;
                }
                if (bd != null) {
                    final Canvas b = new Canvas(bd);
                    // One percent of the larger bitmap side. Blob radii, ribbon lengths and the
                    // blur radius are in these units, so the pattern scales with the view.
                    // Example: a 540 by 1200 bitmap gives u = 12.
                    final float u = Math.max(bw, bhh) / 100f;
                    final Paint bp = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // Layer 1: soft ambient light blobs.
                    for (int i = 0; i < 9; i++) {
                        // Positions, radii and angles come from hashFraction of fixed multiples of
                        // the loop index, not from rng.
                        final float bx = IconRenderer2.hashFraction(i * 13 + 5) * bw;
                        final float by = IconRenderer2.hashFraction(i * 29 + 7) * bhh;
                        final float rr = (IconRenderer2.hashFraction(i * 3 + 1) * 10f + 6f) * u;
                        final int acc = i % 3 == 0 ? 1090485205 : (i % 3 == 1 ? 862368767 : 817138943);
                        // Each blob fades from its accent colour to the same RGB with zero alpha,
                        // so its edge softens without a shift in hue.
                        bp.setShader(new RadialGradient(bx, by, rr, acc, acc & 0x00FFFFFF, Shader.TileMode.CLAMP));
                        b.drawCircle(bx, by, rr, bp);
                    }
                    bp.setShader(null);
                    // Layer 2: blurred lens-shaped light ribbons with a faint core line.
                    bp.setMaskFilter(new BlurMaskFilter(u * 1.6f, BlurMaskFilter.Blur.NORMAL));
                    final Path rb = new Path();
                    for (int i = 0; i < 22; i++) {
                        // Even and odd ribbons use different horizontal placement helpers and base
                        // angles: -40 versus 220 degrees, each plus up to 80 from the hash.
                        final boolean rev = i % 2 == 0;
                        final float ph = IconRenderer2.hashFraction(i * 41 + 3);
                        final float rx = rev ? MathUtil.scaleOffset(ph, u, 14f, -u * 2f)
                                : Interpolator2.lerpWrap(ph, u, 14f, u * 2f + bw);
                        final float ry = IconRenderer2.hashFraction(i * 17 + 11) * bhh;
                        final float len = (IconRenderer2.hashFraction(i * 7 + 2) * 16f + 14f) * u;
                        final float wid = (IconRenderer2.hashFraction(i * 5 + 9) * 0.12f + 0.32f) * len;
                        final int base = rev ? -40 : 220;
                        final float ang = IconRenderer2.hashFraction(i * 23 + 1) * 80f + base;
                        // The path is a lens lying along +x: two quadratic curves from the origin
                        // out to len and back, bulging wid to either side. translate and rotate
                        // then position it.
                        rb.reset();
                        rb.moveTo(0f, 0f);
                        final float half = len * 0.5f;
                        rb.quadTo(half, -wid, len, 0f);
                        rb.quadTo(half, wid, 0f, 0f);
                        rb.close();
                        // save and restore keep each ribbon's translate and rotate from piling
                        // onto the next one.
                        b.save();
                        b.translate(rx, ry);
                        b.rotate(ang);
                        final int col = i % 3 == 0 ? pal[4] : pal[3];
                        // The same hash value ph also sets the fill opacity and blend, so ribbons
                        // placed differently also differ in strength.
                        final float a = ph * 0.3f;
                        bp.setColor(ColorUtil.withAlpha(a + 0.55f, ColorUtil.blend(col, a + 0.15f, 0xFF000000)));
                        b.drawPath(rb, bp);
                        bp.setStyle(Paint.Style.STROKE);
                        bp.setStrokeWidth(u * 0.5f);
                        bp.setColor(ColorUtil.withAlpha(0.35f, ColorUtil.blend(col, 0.2f, 0xFFFFFFFF)));
                        b.drawLine(len * 0.05f, 0f, len * 0.9f, 0f, bp);
                        bp.setStyle(Paint.Style.FILL);
                        b.restore();
                    }
                    bp.setMaskFilter(null);
                }
                // Stores the new bitmap, or null after an OOM, together with the size and palette
                // it was built for.
                qe.backdropBitmap = bd;
                qe.cachedWidth = sw;
                qe.cachedHeight2 = sh;
                qe.cachedPalette2 = pal;
            }
            if (bd != null) {
                scratch.set(0f, 0f, sw, sh);
                pp.setFilterBitmap(true); // smooth upscale of the low-res backdrop
                canvas.drawBitmap(qe.backdropBitmap, null, scratch, pp);
            }
        }

        // ---- Title row: wordmark between two dice ----
        final long now = SystemClock.uptimeMillis();
        // Title text is 60% of the tile height, capped at 26 dp times scale.
        final float titleSize = Math.min(infoRect.height() * 0.6f, dp(26.0F) * scale);
        final String title = getTitle();
        titlePaint.setTextSize(titleSize);
        final float textW = titlePaint.measureText(title);
        // Horizontal room reserved for the two dice around the wordmark: 3.1 times the text size.
        final float gap = 3.1f * titleSize;
        // Prefer centring on the whole screen; fall back to the tile centre when it does not fit.
        float titleCx = sw / 2f;
        final float halfNeed = (gap + textW) / 2f;
        // Example: with the screen centre at 540 and half of the needed width at 600, the row
        // would start left of infoRect, so the tile centre is used instead.
        if (!(titleCx - halfNeed >= infoRect.left) || !(halfNeed + titleCx <= infoRect.right)) {
            titleCx = infoRect.centerX();
        }
        final String showcaseTitle = getTitle();
        final float titleCy = infoRect.centerY();
        // Widest row that can stay centred on titleCx inside the tile: twice the distance to the
        // nearer tile edge. Example: a tile from 20 to 900 with the centre at 540 gives 2 × 360 =
        // 720.
        final float span = Math.min(titleCx - infoRect.left, infoRect.right - titleCx) * 2f;
        titlePaint.setTextSize(titleSize);
        float textWMeasured = titlePaint.measureText(showcaseTitle);
        final boolean diceFit = gap + textWMeasured <= span;
        float size = titleSize;
        if (!diceFit) {
            // Without room for two dice, the wordmark plus one die and its gap (1.9 text sizes)
            // must fit the span; otherwise the text shrinks in proportion. Example: span 600 and
            // nat 800 scale the size by 0.75.
            final float nat = titleSize * 1.9f + textWMeasured;
            if (nat > span && textWMeasured > 0f) {
                size *= span / nat;
                titlePaint.setTextSize(size);
                textWMeasured = titlePaint.measureText(showcaseTitle);
            }
        }
        // Title dice are 5% larger than the final text size, and in the two-dice case each sits
        // three quarters of a die width beyond the text.
        final float die = size * 1.05f;
        if (diceFit) {
            final float halfText = textWMeasured / 2f;
            final float off = die * 0.75f;
            final float leftC = titleCx - halfText - off;
            final float rightC = titleCx + halfText + off;
            final float halfDie = die / 2f;
            final float top = titleCy - halfDie;
            final float bot = titleCy + halfDie;
            scratch.set(leftC - halfDie, top, leftC + halfDie, bot);
            // The decorative dice show fixed faces 5 and 3 with fixed spin and tilt angles. The
            // play dice are drawn later with the same method but with true as the last argument.
            qe.drawDie(canvas, scratch, 5, -24f, 34f, -14f, 0xFFFFFFFF, false);
            scratch.set(rightC - halfDie, top, rightC + halfDie, bot);
            qe.drawDie(canvas, scratch, 3, -22f, -30f, 12f, 0xFFFFFFFF, false);
        } else {
            // Too tight: one die in front of the wordmark.
            final float rowGap = size * 0.3f;
            final float left = titleCx - (die + rowGap + textWMeasured) / 2f;
            final float halfDie = die / 2f;
            final float right = left + die;
            scratch.set(left, titleCy - halfDie, right, titleCy + halfDie);
            qe.drawDie(canvas, scratch, 5, -24f, 34f, -14f, 0xFFFFFFFF, false);
            // Moves the text centre to the right of the single die: past the die's right edge,
            // then rowGap, then half the text width.
            titleCx = textWMeasured / 2f + (right + rowGap);
        }
        titlePaint.setTextSize(size);
        final Paint.FontMetrics tfm = titlePaint.getFontMetrics();
        final float baseY = PrefsHelper.baseline(tfm.ascent, tfm.descent, 2f, titleCy);
        // Chunky outline + drop shadow, then the gradient fill.
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setStrokeJoin(Paint.Join.ROUND);
        titlePaint.setStrokeWidth(0.22f * size);
        titlePaint.setColor(-14020779);
        // The first, wider stroke is drawn 8% of the size lower than the baseline. The second,
        // narrower stroke sits on the baseline, and the gradient fill goes over both.
        canvas.drawText(showcaseTitle, titleCx, size * 0.08f + baseY, titlePaint);
        titlePaint.setColor(-8766958);
        titlePaint.setStrokeWidth(size * 0.12f);
        canvas.drawText(showcaseTitle, titleCx, baseY, titlePaint);
        titlePaint.setStyle(Paint.Style.FILL);
        // The gradient runs from the ascent line to the baseline, so it spans the letter height.
        titlePaint.setShader(new LinearGradient(0f, baseY + tfm.ascent, 0f, baseY,
                -3162, -19686, Shader.TileMode.CLAMP));
        titlePaint.setColor(0xFF000000);
        canvas.drawText(showcaseTitle, titleCx, baseY, titlePaint);
        titlePaint.setShader(null);

        // Sound toggle - a round badge with a speaker: sound waves when on, a cross when off.
        if (!nameRect.isEmpty()) {
            final float pbr = nameRect.width() / 2f;
            final float pbx = nameRect.centerX(), pby = nameRect.centerY();
            final HapticFeedbackHelper sound = resultCallback;
            // With no sound helper the badge shows as on, and tapping it does nothing.
            final boolean pon = sound == null || sound.isOn;
            pp.setStyle(Paint.Style.FILL);
            pp.setColor(0x55000000);
            // A shadow disc offset down by 10% of the radius goes under the gradient disc.
            canvas.drawCircle(pbx, 0.1f * pbr + pby, pbr, pp);
            pp.setShader(new LinearGradient(0f, pby - pbr, 0f, pby + pbr,
                    -10795063, -13753480, Shader.TileMode.CLAMP));
            pp.setColor(0xFF000000);
            canvas.drawCircle(pbx, pby, pbr, pp);
            pp.setShader(null);
            pp.setStyle(Paint.Style.STROKE);
            pp.setStrokeWidth(0.09f * pbr);
            canvas.drawCircle(pbx, pby, MathUtil.setColorAndOffset(pp, -1432580865, pbr, 0.05f, pbr), pp);
            pp.setStyle(Paint.Style.FILL);
            pp.setColor(0xFFFFFFFF);
            // Glyph unit of 42% of the badge radius. The speaker body runs from 1.05 units left of
            // centre to a cone edge just right of centre.
            final float gs = 0.42f * pbr;
            final Path gp = qe.path;
            gp.reset();
            final float outer = gs * 1.05f;
            final float backX = pbx - outer;
            final float halfBody = gs * 0.35f;
            final float bodyTop = pby - halfBody;
            gp.moveTo(backX, bodyTop);
            final float neckX = pbx - gs * 0.55f;
            gp.lineTo(neckX, bodyTop);
            final float coneX = gs * 0.05f + pbx;
            final float cone = gs * 0.9f;
            gp.lineTo(coneX, pby - cone);
            gp.lineTo(coneX, pby + cone);
            final float bodyBot = pby + halfBody;
            gp.lineTo(neckX, bodyBot);
            gp.lineTo(backX, bodyBot);
            gp.close();
            canvas.drawPath(gp, pp);
            pp.setStyle(Paint.Style.STROKE);
            pp.setStrokeCap(Paint.Cap.ROUND);
            pp.setStrokeWidth(pbr * 0.11f);
            // When on, two 100-degree arcs centred on the right side form the sound waves. When
            // off, two crossing lines form the cross.
            if (pon) {
                final float inner = gs * 0.6f;
                scratch.set(pbx - gs * 0.5f, pby - inner, gs * 0.75f + pbx, pby + inner);
                canvas.drawArc(scratch, -50f, 100f, false, pp);
                scratch.set(pbx - inner, pby - outer, gs * 1.2f + pbx, pby + outer);
                canvas.drawArc(scratch, -50f, 100f, false, pp);
            } else {
                final float sx = gs * 0.4f + pbx;
                final float half = gs * 0.45f;
                final float sy = pby - half;
                final float ex = gs * 1.15f + pbx;
                final float ey = pby + half;
                canvas.drawLine(sx, sy, ex, ey, pp);
                canvas.drawLine(ex, sy, sx, ey, pp);
            }
            pp.setStrokeCap(Paint.Cap.BUTT);
            pp.setStyle(Paint.Style.FILL);
        }
        // The game counts as over either by phase or by the inherited gameEnded flag. Both hide
        // the turn highlight, the turn marker and the status pill.
        final boolean ended = phase == P_OVER || gameEnded;
        final DiceGameSetup state = gameState;
        if (isOnline) {
            // --- Online: player readouts above the cards ---
            final float readoutScale = scale * 0.85f;
            final float ow = Math.min(seatAreaRect.width(), dp(400.0F) * scale);
            final float oy = dp(25.0F) * readoutScale + seatAreaRect.top;
            // In a party match seat i maps to side i + 1. A seat that is still active but has type
            // 0 is passed as out.
            if (hostView.isParty()) {
                final int[] sides = new int[4];
                final boolean[] outSeats = new boolean[4];
                for (int i = 0; i < 4; i++) {
                    final boolean a = seatActive[i];
                    sides[i] = a ? i + 1 : 0;
                    outSeats[i] = a && state.seatTypes[i] == 0;
                }
                // No turn marker once the game has ended.
                final int markSide = ended ? -1 : currentTurn;
                MatchController.drawTallyBars(canvas, this, hostView, seatAreaRect.centerX(), oy, ow, readoutScale, sides,
                        state.seatColors, outSeats, markSide);
            } else {
                // 0 after the end, 1 when a human seat has the turn, 2 otherwise. Online, in a
                // two-side match, only our seat is human.
                final int gold = ended ? 0 : isHuman(currentTurn) ? 1 : 2;
                MatchController.drawPlayerBubbles(canvas, this, hostView, seatAreaRect.centerX(), oy, ow, readoutScale,
                        state.seatColors[localSeat], state.seatColors[remoteSeat], gold);
            }
        } else {
            // --- Players / dice count / online labels ---
            final float labelSize = dp(13.0F) * scale;
            final float lineY = MathUtils3.cappedHeight(playersRect, 0.5f, labelSize);
            qe.drawLabel(canvas, playersRect, getLocalizedString(new Object[0], R.string.g_ludo_players), lineY);
            qe.drawLabel(canvas, centerRect, DiceGameSetup.diceLabel(this, diceCount), lineY);
            qe.drawLabel(canvas, onlineRect, getLocalizedString(new Object[0], R.string.game_online), lineY);
        }

        // ---- Per-game board ----
        drawOverlay(canvas);

        // ---- Player cards: glossy pill with ring-framed avatar ----
        final float pulse = (float) Math.sin(now / 260.0) * 0.3f + 0.7f;
        // Locale integer format, so scores get the device's digit grouping.
        final NumberFormat formatter = NumberFormat.getIntegerInstance();
        final BaseGameView host = qe.view;
        for (int s = 0; s < 4; s++) {
            // A seat that left an online match keeps a greyed card.
            final boolean leftSeat = isOnline && seatActive[s] && state.seatTypes[s] == 0;
            // Empty seats are skipped completely, unless they belong to a player who left an
            // online match.
            if (state.seatTypes[s] == 0 && !leftSeat) continue;
            // Highlights only the seat to move, and not while the menu is up or after the end.
            final boolean hb = !ended && !awaitingMove && s == currentTurn;
            final RectF cardRect = seatRects[s];
            int col = state.seatColors[s];
            final String nm = playerName(s);
            final String score = formatter.format(getScore(s));
            final Bitmap av;
            if (isOnline) {
                if (s == localSeat) {
                    av = avatarBitmap;
                } else {
                    // Party sides are seat + 1. In a two-side match the opponent's side is 3 minus
                    // ours; for example, local side 1 gives side 2.
                    av = hostView.getPlayerBitmap(hostView.isParty() ? s + 1 : 3 - hostView.getLocalPlayer());
                }
            } else if (isHuman(s)) {
                // Only the first human seat gets the profile avatar; later humans on the same
                // device fall back to the pawn.
                int humansBefore = 0;
                for (int i = 0; i < s; i++) {
                    if (state.seatTypes[i] == SEAT_TYPE_HUMAN) humansBefore++;
                }
                av = humansBefore == 0 ? avatarBitmap : null;
            } else {
                av = null;
            }
            // 0 for a local human, 1 for a bot, 2 for a remote player. It picks the avatar
            // fallback when av is null.
            final int akind = isOnline && s != localSeat ? 2 : state.seatTypes[s] == SEAT_TYPE_BOT ? 1 : 0;
            // Per-seat value passed to drawPawn: seats 0 to 3 give 3, 10, 17 and 24.
            final int vseed = s * 7 + 3;
            final float hf = hb ? pulse : 0f;
            final int arrowDir = hb ? seatArrows[s] : 0;

            final RectF rr = qe.rect;
            final Path shadowPath = qe.path;
            final float cH = cardRect.height();
            // The avatar disc is as tall as the card and sits at its left end. The pill starts at
            // the disc centre and is 76% of the card height, so the disc stands out above and
            // below it.
            final float rad = cH / 2f;
            final float cardCx = cardRect.left + rad;
            final float cardCy = cardRect.centerY();
            // A seat whose player left is drawn in a fixed grey instead of its colour.
            if (leftSeat) col = -7697767;
            final int fillCol = ColorUtil.blend(col, 0.3f, 0xFFFFFFFF);
            final float pillH = cH * 0.76f;
            final float pillR = pillH / 2f;
            scratch.set(cardCx, cardCy - pillR, cardRect.right, cardCy + pillR);
            if (hf > 0f) {
                qe.drawGlow(pillR, hf, fillCol, canvas, scratch);
                host.effectSettings.drawGlowCircle(cardCx, cardCy, rad * 1.6f, hf * 0.6f, fillCol, canvas);
            }
            pp.setStyle(Paint.Style.FILL);
            pp.setColor(0x55000000);
            rr.set(scratch);
            // Pill shadow: the same rounded rectangle shifted 3 dp down.
            rr.offset(0f, host.dp(3.0F));
            canvas.drawRoundRect(rr, pillR, pillR, pp);
            final int gTop = ColorUtil.blend(ColorUtil.blend(col, 0.25f, 0xFF000000), 0.15f, -15069120);
            final int gBot = ColorUtil.blend(ColorUtil.blend(col, 0.55f, 0xFF000000), 0.3f, -16054752);
            pp.setShader(new LinearGradient(0f, scratch.top, 0f, scratch.bottom, gTop, gBot, Shader.TileMode.CLAMP));
            pp.setColor(0xFF000000);
            canvas.drawRoundRect(scratch, pillR, pillR, pp);
            pp.setShader(null);
            pp.setStyle(Paint.Style.STROKE);
            // The outline is thicker and fully opaque on the highlighted card.
            pp.setStrokeWidth(host.dp(hf > 0f ? 2.5F : 1.8F));
            pp.setColor(hf > 0f ? fillCol : ColorUtil.withAlpha(0.85f, fillCol));
            canvas.drawRoundRect(scratch, pillR, pillR, pp);
            pp.setStyle(Paint.Style.FILL);
            // --- info: name (top) over the score row (bottom) ---
            final float iLeft = host.dp(6.0F) + (cardCx + rad);
            final float iWidth = cardRect.right - pillR * 0.6f - iLeft;
            final float iCx = iWidth / 2f + iLeft;
            qe.drawTextFit(iCx, cardCy - 0.19f * pillH, 0.37f * pillH, iWidth,
                    leftSeat ? -4342328 : 0xFFFFFFFF, 0x55000000, canvas, nm);
            final float trr = pillH * 0.2f;
            final float tsz = pillH * 0.33f;
            titlePaint.setTextSize(tsz);
            final float scoreWidth = titlePaint.measureText(score);
            // Pip, gap and score are centred as one row under the name, and pipX is the pip
            // centre. Example: iCx 300, pip radius 10, a 5 px gap and score width 40 give a row
            // width of 65, so the pip centre is 300 − 32.5 + 10 = 277.5.
            final float pipX = iCx - (host.dp(5.0F) + trr * 2f + scoreWidth) / 2f + trr;
            qe.drawPip(pipX, cardCy + trr, trr, leftSeat ? -5197640 : -14020, canvas, true);
            qe.drawTextFit(scoreWidth / 2f + (host.dp(5.0F) + (pipX + trr)), pillH * 0.21f + cardCy, tsz, 0f,
                    0xFFFFFFFF, 0x55000000, canvas, score);
            // --- avatar in a ring at the left end of the card ---
            pp.setColor(0x66000000);
            canvas.drawCircle(cardCx, host.dp(2.5F) + cardCy, rad, pp);
            pp.setShader(new LinearGradient(0f, cardCy - rad, 0f, cardCy + rad, fillCol,
                    ColorUtil.blend(col, 0.25f, 0xFF000000), Shader.TileMode.CLAMP));
            pp.setColor(0xFF000000);
            canvas.drawCircle(cardCx, cardCy, rad, pp);
            pp.setShader(null);
            // The avatar radius leaves a ring of at least 5 dp or 16% of the disc radius. The
            // white disc 1.2 dp larger behind it shows as a thin border.
            final float avR = rad - Math.max(host.dp(5.0F), 0.16f * rad);
            pp.setColor(0xFFFFFFFF);
            canvas.drawCircle(cardCx, cardCy, host.dp(1.2F) + avR, pp);
            if (av != null) { // profile avatar, clipped to a disc
                canvas.save();
                shadowPath.reset();
                shadowPath.addCircle(cardCx, cardCy, avR, Path.Direction.CW);
                // Clipping to the circle crops the square bitmap into a disc. The canvas save and
                // restore drop the clip afterwards.
                canvas.clipPath(shadowPath);
                scratch.set(cardCx - avR, cardCy - avR, cardCx + avR, cardCy + avR);
                pp.setFilterBitmap(true);
                canvas.drawBitmap(av, null, scratch, pp);
                canvas.restore();
            } else if (akind == 1) {
                qe.drawPawnCircle(cardCx, cardCy, avR, col, canvas); // bot
            } else if (akind == 0) {
                qe.drawPawn(cardCx, cardCy, avR, col, vseed, canvas); // local human
            } else {
                // remote player: initial on the seat colour
                pp.setShader(new LinearGradient(0f, cardCy - avR, 0f, cardCy + avR,
                        ColorUtil.blend(col, 0.35f, 0xFFFFFFFF), col, Shader.TileMode.CLAMP));
                pp.setColor(0xFF000000);
                canvas.drawCircle(cardCx, cardCy, avR, pp);
                pp.setShader(null);
                final String initial;
                if (nm.isEmpty()) {
                    initial = "?";
                } else {
                    // offsetByCodePoints takes the whole first code point, so a first character
                    // outside the BMP is not split in half.
                    initial = nm.substring(0, nm.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
                }
                qe.drawTextFit(cardCx, cardCy, avR * 1.05f, avR * 1.6f, 0xFFFFFFFF, 0x55000000, canvas, initial);
            }
            if (leftSeat) {
                // Dim the avatar of a player who left.
                pp.setColor(-2011160528);
                canvas.drawCircle(cardCx, cardCy, avR, pp);
            }
            // --- turn arrow at the ring edge ---
            if (arrowDir != 0) {
                final float ts = arrowDir;
                // With ts 1 the arrow base sits 1 dp below the disc and its tip 9 dp below it; -1
                // mirrors this above. Example: radius 30 with 1 dp = 1 px puts the base at cy + 31
                // and the tip at cy + 39.
                final float tipOff = (host.dp(9.0F) + rad) * ts;
                final float baseOff = (host.dp(1.0F) + rad) * ts;
                shadowPath.reset();
                final float baseLeft = cardCx - host.dp(7.0F);
                final float arrowBaseY = baseOff + cardCy;
                shadowPath.moveTo(baseLeft, arrowBaseY);
                shadowPath.lineTo(host.dp(7.0F) + cardCx, arrowBaseY);
                shadowPath.lineTo(cardCx, cardCy + tipOff);
                shadowPath.close();
                pp.setColor(fillCol);
                canvas.drawPath(shadowPath, pp);
            }
            if (isOnline) {
                final int side;
                if (hostView.isParty()) {
                    side = s + 1;
                } else {
                    // Same side mapping as for the avatar bitmap: our own side for our seat, and
                    // the other of the two sides otherwise.
                    side = s == localSeat ? hostView.getLocalPlayer() : 3 - hostView.getLocalPlayer();
                }
                // Once the card is drawn, the match controller gets the card rectangle and side
                // for its own drawing.
                hostView.drawAvatar(canvas, this, side, seatRects[s]);
            }
        }

        // ---- How-to text between the cards and the control panel ----
        final float textMaxH = titleRect.top - dp(8.0F) * scale - statusBottom;
        final float minSize = dp(24.0F) * scale;
        if (textMaxH > minSize) {
            final String howText = diceCount == 2 ? getHowToTextTwo() : getHowToText();
            final float boxW = isWide ? panelRect.width() : boardRect.width();
            final float boxCx = isWide ? panelRect.centerX() : boardRect.centerX();
            float hintSize = dp(12.5F) * scale;
            int visLines;
            int lines;
            // Shrink until the whole prompt fits, down to a floor size.
            while (true) {
                // Lines that fit at a 1.3 line height after a 0.3 top pad, clamped to 1..4.
                // Example: band 100 at size 12.5 gives (100 − 3.75) / 16.25 ≈ 5.9, clamped to 4.
                visLines = (int) Math.max(1.0F, Math.min(4.0F, (textMaxH - hintSize * 0.3f) / (hintSize * 1.3f)));
                textPaint.setTextSize(hintSize);
                lines = UiParcelUtils.wrapText(boxW, textPaint, howText).size();
                if (lines <= visLines || hintSize <= dp(10.0F) * scale) break;
                // Steps down half a dp at a time; the loop stops at the 10 dp floor even if the
                // text still overflows.
                hintSize -= dp(0.5F) * scale;
            }
            final int shown = Math.min(visLines, lines);
            // Centres the shown lines vertically in the band, then offsets by 0.6 of the text
            // size. Lines beyond visLines are left to drawWrappedText's line limit.
            UiParcelUtils.drawWrappedText(canvas, this, howText, boxCx,
                    hintSize * 0.6f + (Math.max(0f, (textMaxH - shown * hintSize * 1.3f) / 2f) + statusBottom),
                    boxW, hintSize, -1275068417, visLines);
        }

        // ---- Control panel, tinted by the current player's colour ----
        final int seatColor = state.seatColors[currentTurn];
        final boolean canRoll = canRoll();
        final String statusLabel;
        // A null label after the end hides the status pill entirely.
        if (ended) {
            statusLabel = null;
        } else {
            statusLabel = statusText == null ? "" : statusText;
        }
        // A fixed 0.4 after the end; otherwise 0.76 to 1.0, following pulse.
        final float panelGlow = ended ? 0.4f : pulse * 0.4f + 0.6f;
        final float borderRc = MathUtils3.cappedHeight(panelRect, 0.32f, host.dp(30.0F));
        final int borderTop = ColorUtil.blend(ColorUtil.blend(seatColor, 0.62f, 0xFF000000), 0.35f, -15463373);
        final int borderBot = ColorUtil.blend(ColorUtil.blend(seatColor, 0.78f, 0xFF000000), 0.4f, -16054752);
        final int edge = ColorUtil.blend(seatColor, 0.25f, 0xFFFFFFFF);
        qe.drawGlow(borderRc, panelGlow, edge, canvas, panelRect);
        pp.setStyle(Paint.Style.FILL);
        pp.setShader(new LinearGradient(0f, panelRect.top, 0f, panelRect.bottom, borderTop, borderBot, Shader.TileMode.CLAMP));
        pp.setColor(0xFF000000);
        canvas.drawRoundRect(panelRect, borderRc, borderRc, pp);
        pp.setShader(null);
        pp.setStyle(Paint.Style.STROKE);
        pp.setStrokeWidth(host.dp(2.5F));
        pp.setColor(edge);
        canvas.drawRoundRect(panelRect, borderRc, borderRc, pp);
        pp.setStyle(Paint.Style.FILL);
        // Status pill on the top edge of the panel.
        if (statusLabel != null && !statusLabel.isEmpty()) {
            final float sbr = titleRect.height() / 2f;
            pp.setShader(new LinearGradient(0f, titleRect.top, 0f, titleRect.bottom,
                    ColorUtil.blend(borderTop, 0.08f, 0xFFFFFFFF), borderTop, Shader.TileMode.CLAMP));
            pp.setColor(0xFF000000);
            canvas.drawRoundRect(titleRect, sbr, sbr, pp);
            pp.setShader(null);
            pp.setStyle(Paint.Style.STROKE);
            pp.setStrokeWidth(host.dp(2.5F));
            pp.setColor(edge);
            canvas.drawRoundRect(titleRect, sbr, sbr, pp);
            pp.setStyle(Paint.Style.FILL);
            qe.drawTextFit(titleRect.centerX(), titleRect.centerY(), titleRect.height() * 0.52f,
                    titleRect.width() - sbr * 1.2f, 0xFFFFFFFF, 0x66000000, canvas, statusLabel);
        }

        // Auto-roll toggle eases towards the current setting.
        final float autoTarget = state.autoRoll ? 1f : 0f;
        final float prevAnim = autoRollAnim;
        // Eases toward the target each frame and snaps once within 0.01. The snap makes
        // autoRollAnim equal the target, which lets the redraw at the end of the frame stop after
        // the game is over.
        autoRollAnim = MathUtils3.blend(autoTarget, prevAnim, 0.35f, prevAnim);
        if (Math.abs(autoTarget - autoRollAnim) < 0.01f) {
            autoRollAnim = autoTarget;
        }

        final String autoLbl = getLocalizedString(new Object[0], R.string.ludo2_auto_roll);
        final float autoAnim = autoRollAnim;
        final float autoTs = dp(12.0F) * scale;
        final float pillRc = host.dp(14.0F);
        pp.setStyle(Paint.Style.FILL);
        pp.setColor(1712328752);
        canvas.drawRoundRect(autoRollRect, pillRc, pillRc, pp); // background surface
        pp.setStyle(Paint.Style.STROKE);
        pp.setStrokeWidth(host.dp(1.2F));
        pp.setColor(0x55FFFFFF);
        canvas.drawRoundRect(autoRollRect, pillRc, pillRc, pp);
        pp.setStyle(Paint.Style.FILL);
        // Knob diameter is 34% of the toggle height, capped at 28 dp; the track is 1.9 diameters
        // long.
        final float kSize = Math.min(autoRollRect.height() * 0.34f, host.dp(28.0F));
        final float trackW = 1.9f * kSize;
        final float lbY = autoRollRect.bottom - autoRollRect.height() * 0.3f;
        final float kHalf = kSize / 2f;
        final float trackTop = lbY - kHalf;
        final float labelY = MathUtils3.centerIn(trackTop, autoRollRect.top, 2f, autoRollRect.top);
        qe.drawTextFit(autoRollRect.centerX(), host.dp(1.0F) + labelY, autoTs,
                autoRollRect.width() - host.dp(10.0F), 0xFFFFFFFF, 0, canvas, autoLbl);
        // Slider track with a sliding white knob.
        final RectF kn = qe.scratchRect;
        final float halfTrack = trackW / 2f;
        kn.set(autoRollRect.centerX() - halfTrack, trackTop, autoRollRect.centerX() + halfTrack, lbY + kHalf);
        // The track colour moves between two fixed colours as autoAnim goes from 0 to 1.
        pp.setColor(ColorUtil.blend(-12170632, autoAnim, -13318311));
        canvas.drawRoundRect(kn, kHalf, kHalf, pp);
        pp.setColor(0x33000000); // top sheen over the track
        final RectF sheen = qe.rect;
        sheen.set(kn.left, kn.top, kn.right, kSize * 0.25f + kn.top);
        canvas.save();
        canvas.clipRect(sheen);
        canvas.drawRoundRect(kn, kHalf, kHalf, pp);
        canvas.restore();
        final float knR = kHalf - host.dp(3.0F);
        final float knCx = MathUtils3.blend(trackW, kSize, autoAnim, kn.left + kHalf);
        pp.setColor(0x44000000);
        canvas.drawCircle(knCx, host.dp(1.2F) + kn.centerY(), knR, pp); // knob drop shadow
        pp.setShader(new LinearGradient(0f, kn.centerY() - knR, 0f, kn.centerY() + knR,
                0xFFFFFFFF, -2499352, Shader.TileMode.CLAMP));
        pp.setColor(0xFF000000);
        canvas.drawCircle(knCx, kn.centerY(), knR, pp);
        pp.setShader(null);

        final String rollLabel = getLocalizedString(new Object[0], R.string.ludo2_roll);
        // The pressed look shows only while rolling is still allowed, so a press that outlives the
        // turn is not drawn.
        final boolean pressed = rollHighlighted && canRoll;
        painter.drawRollButton(canvas, rollRect, rollLabel, canRoll, pressed);

        // Spinning ring behind the dice: brighter on your turn, dimmer while rolling.
        final float frc = diceRect.height();
        canvas.save();
        // Keeps the ring inside the panel, below the status pill and 3 dp above the panel bottom.
        canvas.clipRect(panelRect.left, titleRect.bottom, panelRect.right, panelRect.bottom - dp(3.0F));
        // The ring turns 25 degrees per second (now / 40) when you can roll, and 40 per second
        // (now / 25) while the dice tumble.
        if (canRoll) {
            final float rcx = diceRect.centerX(), rcy = diceRect.centerY();
            final float brr = Math.max(diceRect.width(), frc) * 0.95f;
            painter.drawSpinRing(canvas, rcx, rcy, brr, pulse * 0.25f + 0.75f, now / 40.0f % 360.0f);
        } else if (phase == P_ANIM) {
            final float rcx = diceRect.centerX(), rcy = diceRect.centerY();
            final float brr = Math.max(diceRect.width(), frc) * 0.85f;
            painter.drawSpinRing(canvas, rcx, rcy, brr, 0.5f, now / 25.0f % 360.0f);
        }
        canvas.restore();

        // Dice: tumbling while rolling, a short pop after landing.
        for (int di = 0; di < diceCount; di++) {
            final float dl = PrefsHelper.cellCenter(frc, diceGap, di, diceRect.left);
            final RectF dr = dieRect;
            dr.set(dl, diceRect.top, dl + frc, diceRect.bottom);
            canvas.save();
            float tiltX = di == 0 ? -32f : 30f;
            float tiltZ = di == 0 ? -6f : 6f;
            final float spin;
            if (phase == P_ANIM) {
                // The second die runs 70 degrees out of phase with the first. Each die lifts by up
                // to 10% of its size on a |sin| bounce while its tilts and spin follow the angle.
                final float ang = spinAngle + di * 70;
                canvas.translate(0f, -Math.abs((float) Math.sin(ang / 180.0f * Math.PI)) * frc * 0.1f);
                tiltX = ang * 0.9f;
                tiltZ = ang * (di == 0 ? 0.45f : -0.5f);
                spin = (di == 0 ? 1.3f : -1.1f) * ang;
            } else {
                final long sinceMove = now - lastMoveTime;
                // For 260 ms after a landing the die grows from 85% to full size, anchored at its
                // bottom edge. It keeps requesting animation frames until the pop ends.
                if (sinceMove < 260L) {
                    final float pop = ColorUtil.smoothstep(sinceMove / 260f) * 0.15f + 0.85f;
                    canvas.scale(pop, pop, dr.centerX(), dr.bottom);
                    postInvalidateOnAnimation();
                }
                spin = -24f;
            }

            // The held tint shows only with two dice and never during the tumble.
            final boolean held = diceCount == 2 && diceHeld[di] && phase != P_ANIM;

            final int face = di == 0 ? die1Face : die2Face;

            painter.drawDie(canvas, dr, face, spin, tiltX, tiltZ, held ? -4669749 : 0xFFFFFFFF, true);
            canvas.restore();
        }

        // While the menu is up it is painted over everything and no timed redraw is posted here.
        if (awaitingMove) {
            state.drawMenu(this, canvas);
        } else if (!ended || autoRollAnim != autoTarget) {
            postInvalidateDelayed(40L);
        }
    }

    /**
     * Safe to call repeatedly: while a loop runs, further calls do nothing, so only one
     * frame-callback chain is posted.
     */
    public final void startAnimationLoop() {
        if (!animating) {
            animating = true;
            animStartNanos2 = System.nanoTime();
            postOnAnimation(frameCallback);
        }
    }

    /**
     * Applies a side-tagged record. Returns 0 to wait and retry, 1 when handled, 2 when the
     * record does not fit the current state.
     */
    public final int applySideRecord(final String side, final String move) {
        final int sideNum;
        final int sd;
        try {
            // side is 1-based. Values such as "0" or "5" map outside seats 0..3 and are rejected,
            // as is any text that is not a number.
            sideNum = Integer.parseInt(side);
            sd = sideNum - 1;
            if (sd < 0 || sd >= 4) return 2;
        } catch (NumberFormatException e) {
            return 2;
        }

        // A record for a seat outside the match does not fit.
        if (!seatActive[sd]) return 2;

        // A player left the match.
        if ("out".equals(move)) {
            // A leaver whose roll is animating or held must wait until that settles; drainRecords
            // retries the record on a later pass.
            if (sd == currentTurn && (phase == P_ANIM || phase == P_HOLD)) return 0;

            final int[] types = gameState.seatTypes;
            // A repeated "out" for a seat that already left counts as handled.
            if (types[sd] == 0) return 1;
            types[sd] = 0;

            if (!paused) {
                hostView.setStatus(sd == localSeat ? getLocalizedString(new Object[0], R.string.online_party_you_out)
                        : getLocalizedString(new Object[]{playerName(sd)}, R.string.online_party_out));
            }
            int remaining = 0;
            for (int i = 0; i < 4; i++) {
                if (seatActive[i] && types[i] != 0) remaining++;
            }

            // With one active seat or none left, the game stops. Otherwise the turn moves on only
            // if the leaver held it. Example: three active seats and one leaves on its own turn
            // gives remaining 2, so advanceTurn runs.
            if (remaining <= 1) {
                phase = P_OVER;
                statusText = "";
            } else if (sd == currentTurn) {
                rollQueued = false;
                advanceTurn();
            }
            invalidate();
            return 1;
        }

        // A skip is accepted and ignored except during a move or special phase, where it does not
        // fit.
        if (move.startsWith("skip:")) return phase != P_MOVE && phase != P_SPECIAL ? 1 : 2;

        // Another seat's move is out of order while the turn holder rolls or moves. During P_ANIM
        // or P_HOLD it falls through so that applyRecord can make it wait.
        if (sd != currentTurn && (phase == P_ROLL || phase == P_MOVE || phase == P_SPECIAL)) return 2;

        // isOwnSeat is true when the record's side is the side we play.
        return applyRecord(move, sideNum == hostView.getLocalPlayer());
    }

    /** Applies a record for the current turn; same return codes as {@link #applySideRecord}. */
    public final int applyRecord(String move, boolean isOwnSeat) {
        final boolean humanTurn = isHuman(currentTurn);

        if (move.startsWith("skip:")) return phase != P_MOVE && phase != P_SPECIAL ? 1 : 2;

        // A roll is accepted in P_ROLL, or in P_ANIM as our own echo. During any other animation
        // or a hold it waits (0), and in every other phase it does not fit (2).
        if (move.startsWith("roll:")) {
            // The echo of a roll we sent ourselves while its animation already runs.
            final boolean isConfirm = phase == P_ANIM && rollQueued;
            if (phase != P_ROLL && !isConfirm) {
                return phase == P_ANIM || phase == P_HOLD ? 0 : 2;
            }

            // The format is "roll:a" or "roll:a,b", with as many faces as diceCount. A trailing
            // ":p" added by encodeMove is dropped by taking only the second colon field.
            final String[] parts = move.split(":")[1].split(",");
            if (parts.length != diceCount) return 2;
            final int first, second;
            try {
                first = Integer.parseInt(parts[0]);
                // With one die the second value is fixed at 1, so the range check still passes.
                second = diceCount == 2 ? Integer.parseInt(parts[1]) : 1;
                // The record must come from our seat exactly when the turn belongs to a human.
                // Online, only our seat is human, since remote seats have type 3.
                if (isOwnSeat != humanTurn || first < 1 || first > 6 || second < 1 || second > 6) return 2;
            } catch (NumberFormatException e) {
                return 2;
            }

            lastDie1 = first;
            lastDie2 = second;
            // Our own roll is already animating, so the echo only stores the faces and clears the
            // flag.
            if (isConfirm) {
                rollQueued = false;
                return 1;
            }
            // During replay the faces are shown at once and the result is applied without an
            // animation.
            if (paused) {
                die1Face = first;
                die2Face = second;
                phase = P_HOLD;
                onRollResult();
                return 1;
            }
            // A live remote roll starts the same tumble that tryRoll starts locally.
            phase = P_ANIM;
            rollAnimT = 0.6f;
            rollSpin = 0f;
            notifyState(FeedbackType.DICE_ROLL);
            startAnimationLoop();
            return 1;
        }

        // Everything past the common roll/skip verbs is a per-game move.
        return handleOtherMove(move, isOwnSeat, humanTurn);
    }

    /**
     * Subclasses may override this to show their own wordmark.
     */
    public String getTitle() {
        return getLocalizedString(new Object[0], R.string.game_ludo);
    }

    /**
     * Lays out the top row (title tile plus the sound badge) from leftX to rightX and returns
     * the y just below it. With the bar at the bottom of the screen the tile is placed there
     * and the badge is left empty.
     */
    public final float layoutTop(float leftX, float rightX, boolean landscapePhone) {
        if (landscapePhone) {
            final GameActivity act = (GameActivity) getContext();
            getLocationOnScreen(locationBuf);
            // Screen coordinates are converted to view coordinates by subtracting the view's
            // on-screen position. The tile is 42 dp high and ends 6 dp above the screen bottom,
            // and the returned y lies below it.
            final float bottomLimitY = act.getScreenBottom() - locationBuf[1] - dp(6.0F);
            infoRect.set(leftX, bottomLimitY - dp(42.0F),
                    Math.min(rightX, act.getScreenRight() - locationBuf[0] - dp(8.0F)), bottomLimitY);
            nameRect.setEmpty();
            return dp(6.0F) * scale + bottomLimitY;
        }
        final float top = dp(5.0F);
        infoRect.set(leftX, top, rightX, dp(36.0F) * scale + top);
        // Badge radius is half the tile height, capped at 19 dp times scale; the badge sits flush
        // with the tile's right end.
        final float nameR = Math.min(infoRect.height() * 0.5f, dp(19.0F) * scale);
        nameRect.set(infoRect.right - 2f * nameR, infoRect.centerY() - nameR,
                infoRect.right, infoRect.centerY() + nameR);
        // The title tile is then narrowed to end 6 dp before the badge.
        infoRect.right = nameRect.left - dp(6.0F);
        return dp(6.0F) * scale + infoRect.bottom;
    }

    @Override
    public final void resetBoard() {
        // Bumps generation so pending guarded tasks go stale, and stops the frame loop. It then
        // restores the dice, lets the subclass reset through onNewRound, and either shows the menu
        // when unconfigured or starts the first turn.
        generation++;
        removeCallbacks(frameCallback);
        animating = false;
        die1Face = 6;
        die2Face = 6;
        diceCount = isOnline ? onlineDiceMode : gameState.diceMode;
        Arrays.fill(diceHeld, false);
        doubleRoll = false;
        rollAnimT = 0f;
        onNewRound();
        awaitingMove = !gameState.isConfigured();
        // First mover: the first occupied seat, starting from seat 0.
        int first = 0;
        for (int k = 1; k <= 4; k++) {
            // k from 1 to 4 visits seats 0, 1, 2, 3. Example: with seat 0 empty and seat 1 a bot,
            // the bot starts. With every seat empty, first stays 0.
            final int c = (k + 3) % 4;
            if (gameState.seatTypes[c] != 0) {
                first = c;
                break;
            }
        }
        currentTurn = first;
        // No turn starts while the menu is shown; completing the menu resets again.
        if (!awaitingMove) startTurn();
    }

    // ===================== Input =====================

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only ACTION_UP acts; DOWN and CANCEL only set or clear the roll button's pressed look.
        // Taps are checked in order: menu, sound badge, auto-roll, setup labels, online, then dice
        // or roll button in P_ROLL, or the board in P_MOVE, on a human turn only.
        final int action = event.getActionMasked();
        // Lays out first so hit tests use rectangles for the current size, even before the first
        // frame is drawn.
        layoutBoard();
        final float x = event.getX(), y = event.getY();
        final float slop = dp(10.0F);
        if (action == MotionEvent.ACTION_DOWN) {
            rollHighlighted = !awaitingMove && canRoll() && isInside(rollRect, x, y, slop);
            return;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            rollHighlighted = false;
            return;
        } else if (action != MotionEvent.ACTION_UP) return;
        rollHighlighted = false;
        if (awaitingMove) {
            // A completing menu tap restarts the board with the new setup and reports a score of
            // 0.
            if (gameState.handleMenuTap(this, x, y)) {
                awaitingMove = false;
                resetBoard();
                updateScore(0);
            }
            return;
        }

        if (!nameRect.isEmpty() && isInside(nameRect, x, y, dp(6.0F))) { // sound toggle
            final HapticFeedbackHelper sound = resultCallback;
            if (sound != null) {
                sound.setOn(!sound.isOn);
                notifyState(FeedbackType.TAP);
            }
            return;
        }
        if (isInside(autoRollRect, x, y, dp(4.0F))) { // auto-roll toggle
            gameState.autoRoll = !gameState.autoRoll;
            // The flag is saved under "auto_roll". maybeAutoRoll then schedules a roll if one is
            // possible right now.
            gameState.prefs.edit().putBoolean("auto_roll", gameState.autoRoll).apply();
            notifyState(FeedbackType.TAP);
            maybeAutoRoll();
            return;
        }

        // The player-count / dice labels reopen the setup screen (local games only).
        if (!isOnline && (isInside(playersRect, x, y, dp(4.0F)) || isInside(centerRect, x, y, dp(4.0F)))) {
            notifyState(FeedbackType.TAP);
            // Reopens the menu and bumps generation so guarded tasks pending from the current
            // round go stale.
            awaitingMove = true;
            generation++;
            return;
        }
        if (!isOnline && isInside(onlineRect, x, y, dp(4.0F))) { // start a live multiplayer match
            notifyState(FeedbackType.TAP);
            hostView.refreshMenu();
            return;
        }

        // Bot and remote turns ignore taps; only a human seat can roll or move by touch.
        if (phase == P_ROLL && isHuman(currentTurn)) {
            if (isInside(diceRect, x, y, slop) || isInside(rollRect, x, y, slop)) {
                tryRoll();
            }
        } else if (phase == P_MOVE && isHuman(currentTurn)) {
            onTouchDown(x, y);
        }
    }

    /**
     * Converts a match move in JSON into the record text used by the queue. A roll becomes
     * "roll:a" or "roll:a,b", with ":p" when passed, and "timeout" becomes "out". Party matches
     * get a "side|" prefix. Example: {move: roll, dice: [3, 5], side: 2} in a party match gives
     * "2|roll:3,5".
     */
    @Override
    public final String encodeMove(JSONObject move) {
        String body = move.optString("move");
        if ("roll".equals(body)) {
            // Normalize to "roll:face1[,face2]"; fall back to the scalar field without a pair of dice.
            final JSONArray arr = move.optJSONArray(move.has("dice") ? "dice" : "die");
            final String p = move.optBoolean("passed") ? ":p" : "";
            body = arr != null && arr.length() == 2
                    ? "roll:" + arr.optInt(0) + "," + arr.optInt(1) + p
                    : "roll:" + move.optInt("die") + p;
        } else if ("timeout".equals(body)) {
            body = "out";
        }

        if (hostView.isParty()) {
            return move.optInt("side") + "|" + body;
        }
        return body;
    }

    /**
     * Called once a roll's faces are final. During replay applyRecord calls it directly, with
     * phase already at P_HOLD.
     */
    public abstract void onRollResult();

    /**
     * Reports a match label only for extras containing "dice=2"; a one-die match has an empty
     * description.
     */
    @Override
    public final String describeSettings(String extra) {
        return extra.contains("dice=2") ? DiceGameSetup.diceLabel(this, 2) : "";
    }

    public abstract boolean updateAnimation(float deltaSeconds);

    /**
     * Ending a replay re-checks auto-roll, which was held back while replaying, and redraws.
     */
    @Override
    public final void setReplaying(boolean state) {
        paused = state;
        if (!state) {
            maybeAutoRoll();
            invalidate();
        }
    }

    /**
     * Entries 0..2 form the backdrop gradient and entries 3..4 colour the ribbons. Returning the
     * same array instance every frame keeps both backdrop caches valid.
     */
    public int[] boardColors() {
        return BoardPainter.BACKGROUND_COLORS;
    }

    @Override
    public final int getSeatCount() {
        return 4;
    }

    /** Begins the roll phase of the current player's turn. */
    public final void startTurn() {
        phase = P_ROLL;
        Arrays.fill(diceHeld, false);
        // Read before clearing, so the "double" status is shown for exactly one turn start.
        final boolean wasDouble = doubleRoll;
        doubleRoll = false;
        final int turn = currentTurn;
        statusText = wasDouble ? getLocalizedString(new Object[]{playerName(turn)}, R.string.g_dice_double)
                : getLocalizedString(new Object[]{playerName(turn)}, R.string.ludo2_turn);
        // Online there is no bot timer. The queue is drained here because records that waited for
        // P_ROLL may now fit.
        if (isOnline) {
            invalidate();
            drainRecords();
            maybeAutoRoll();
            return;
        }
        if (gameState.seatTypes[currentTurn] == SEAT_TYPE_BOT) {
            // A bot seat acts after 650 ms through a guarded task, so a reset in between cancels
            // it.
            postGuarded(new DelayedTurn(this, (byte) 1), 650L);
        }
        maybeAutoRoll();
        invalidate();
    }

    @Override
    public final int[] seatColors() {
        return gameState.seatColors;
    }

    /**
     * True only for a human seat in P_ROLL, outside the menu and before the end. It gates the roll
     * button, the bright ring and auto-roll.
     */
    public final boolean canRoll() {
        return phase == P_ROLL && isHuman(currentTurn) && !awaitingMove && !gameEnded;
    }

    public abstract void drawOverlay(Canvas canvas);

    /** Ends the game with the given winning seat and shows the result. */
    public final void endGame(int winner) {
        phase = P_OVER;
        statusText = "";
        final FeedbackType lose = FeedbackType.LOSE;
        final FeedbackType win = FeedbackType.WIN;
        // Online, the result text comes from the match controller for the winner's side, and -1 is
        // passed instead of a session count.
        if (isOnline) {
            final boolean you = winner == localSeat;
            final int side;
            if (hostView.isParty()) {
                side = winner + 1;
            } else {
                side = you ? hostView.getLocalPlayer() : 3 - hostView.getLocalPlayer();
            }
            final String subtitle = hostView.getScoreText(side);
            endGame(-1, you ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getWinText(side),
                    subtitle, you ? win : lose);
            return;
        }
        final DiceGameSetup state = gameState;
        // With exactly one human against bots, the winner is shown as "you"; a winner whose name
        // equals the localized "you" gets the same text. Wins are counted only when bots play.
        final boolean soloHuman = state.countSeats(SEAT_TYPE_HUMAN) == 1;
        final String name = playerName(winner);
        final String message;
        FeedbackType sound = lose;
        if (state.seatTypes[winner] == SEAT_TYPE_HUMAN) {
            if (state.countSeats(SEAT_TYPE_BOT) > 0) {
                sessionWins++;
            }
            message = soloHuman && state.countSeats(SEAT_TYPE_BOT) > 0
                    || name.equals(getLocalizedString(new Object[0], R.string.lan_you))
                    ? getLocalizedString(new Object[0], R.string.game_you_win)
                    : getLocalizedString(new Object[]{name}, R.string.g_ludo_wins);
            sound = win;
        } else {
            message = getLocalizedString(new Object[]{name}, R.string.g_ludo_wins);
        }
        updateScore(sessionWins);
        // The session-wins subtitle appears only in games with bots; otherwise it is null.
        endGame(sessionWins, message,
                state.countSeats(SEAT_TYPE_BOT) > 0
                        ? getLocalizedString(new Object[]{Integer.valueOf(sessionWins)}, R.string.g_ludo_session_wins)
                        : null,
                sound);
    }

    @Override
    public final boolean supportsOnline() {
        return true;
    }

    /** Fraction of the board side reserved as margin on every edge. */
    public float boardMarginRatio() {
        return 0.03F;
    }

    public String getHowToText() {
        return getLocalizedString(new Object[0], R.string.g_ludo_how);
    }

    /**
     * This value is what describeSettings and startMatch look for in match extras.
     */
    @Override
    public final String settingsString() {
        return gameState.diceMode == 2 ? "dice=2" : "";
    }

    public String getHowToTextTwo() {
        return getLocalizedString(new Object[0], R.string.g_ludo_how2);
    }

    @Override
    public final boolean hasEndAnimation() {
        return false;
    }

    /**
     * Reports the stored setup mode, which can differ from diceCount while an online match uses
     * its own mode.
     */
    @Override
    public final int diceCount() {
        return gameState.diceMode;
    }

    /**
     * Remote online players (type 3) and empty seats are both non-human here.
     */
    public final boolean isHuman(int seat) {
        return gameState.seatTypes[seat] == SEAT_TYPE_HUMAN;
    }

    @Override
    public final boolean applyRemoteMove(String record) {
        // Remote records go through the same queue as local ones, marked non-local.
        return enqueueRecord(record, false);
    }

    /**
     * Posts a delayed task that no-ops when a game restart happened while it waited.
     * While paused the task runs at once instead.
     */
    public final void postGuarded(final Runnable action, final long delayMs) {
        // Captured at posting time; the deferred task receives it so it can compare it with
        // generation when it fires.
        final int g = generation;
        if (paused) {
            // During replay the action runs at once, but only outside the menu and before the end.
            if (!awaitingMove && !gameEnded) action.run();
            return;
        }
        postDelayed(new DeferredUpdate(this, g, action, (byte) 2), delayMs);
    }

    @Override
    public final boolean applyLocalMove(String record) {
        // Local records are queued with the "1" flag, which becomes isOwnSeat for records without
        // a side.
        return enqueueRecord(record, true);
    }

    // ===================== Layout =====================

    public final void layoutBoard() {
        // Fills every layout rectangle from the view size. Portrait stacks the title row, the
        // labels, two card rows around a square board, and the panel. Landscape puts the board on
        // the left and a column with the title, cards and panel on the right.
        final float sw = getWidth(), sh = getHeight();
        isWide = sw > 1.05f * sh;
        final float margin = dp(10.0F);
        final float gapDp = dp(8.0F);
        final boolean landscapePhone = getContext() instanceof GameActivity
                && ((GameActivity) getContext()).orientation.isLandscapePhone();
        final int[] arrows = seatArrows;
        final RectF[] srs = seatRects;
        final RectF area = seatAreaRect;
        final RectF panel = panelRect;
        final float boardSize;
        final float boardX;
        final float boardY;
        if (!isWide) {
            // Portrait: title row, cards above and below the board, control panel at the bottom.
            scale = Math.max(0.85f, Math.min(1.4f, sw / dp(390.0F)));
            final float sideMargin = dp(12.0F);
            float cardH = 0f;
            float cardGap = 0f;
            float rowGap = 0f;
            float fit = 0f;
            // Up to three passes shrink scale by 10%, but not below 0.7, until the height left for
            // the board reaches the smaller of the usable width and 260 dp.
            for (int iter = 0; iter < 3; iter++) {
                final float rowBottom = layoutTop(sideMargin, sw - sideMargin, landscapePhone);
                cardH = dp(64.0F) * scale;
                final float inset = dp(10.0F) * scale;
                // Cards overlap the board by cardGap. It equals the full inset when the margin
                // ratio is at least 0.045; with 0.03 it is two thirds of 10 dp times scale.
                cardGap = Math.min(1.0F, boardMarginRatio() / 0.045F) * inset;
                rowGap = scale * dp(6.0F);
                final float above = scaledSize() + rowBottom + rowGap;
                final float panelH = dp(108.0F) * scale + gapDp;
                // Height left after the top rows, the panel block and two card rows, plus the two
                // card overlaps given back to the board.
                fit = cardGap * 2f + (sh - above - (dp(15.0F) * scale + panelH + rowGap) - cardH * 2f);
                if (fit >= Math.min(sw - sideMargin * 2f, dp(260.0F) * scale)) break;
                final float current = scale;
                if (current <= 0.7f) break;
                scale = Math.max(0.7f, current * 0.9f);
            }
            // Recompute the top row at the settled scale.
            final float rowBottom = layoutTop(sideMargin, sw - sideMargin, landscapePhone);
            // The board is square, at least 120 dp, and no wider than the usable width.
            boardSize = Math.max(dp(120.0F), Math.min(sw - sideMargin * 2f, fit));
            boardX = (sw - boardSize) / 2f;
            final float boardRight = boardX + boardSize;
            area.set(boardX, rowBottom, boardRight, scaledSize() + rowBottom);
            final float areaBottom = area.bottom + rowGap;
            final float panelBottom = sh - gapDp;
            final float panelTop = panelBottom - dp(108.0F) * scale;
            final float column = PrefsHelper.netSpan(cardGap, 2f, cardH * 2f, boardSize);
            // Centres the card-board-card stack between the labels and the panel, but never moves
            // it above the label area.
            final float topCardY = Math.max(0f, panelTop - dp(15.0F) * scale - rowGap - areaBottom - column) / 2f + areaBottom;
            // The board starts cardGap above the bottom of the upper cards, so they overlap its
            // top edge.
            boardY = topCardY + cardH - cardGap;
            final float cardW = Math.min(boardSize / 2f - dp(3.0F) * scale, dp(190.0F) * scale);
            // Seats 0/1 above the board, 2/3 below; 1 and 2 on the right.
            for (int s = 0; s < 4; s++) {
                final boolean rightSide = s == 1 || s == 2;
                final boolean lower = s >= 2;
                // Lower cards start cardGap above the board bottom, mirroring the upper overlap.
                final float cardY = lower ? boardY + boardSize - cardGap : topCardY;
                final float cardX = rightSide ? boardRight - cardW : boardX;
                srs[s].set(cardX, cardY, cardX + cardW, cardY + cardH);
                arrows[s] = lower ? -1 : 1;
            }
            final float panelW = Math.min(sw - dp(8.0F) * 2f, dp(520.0F) * scale);
            panel.set((sw - panelW) / 2f, panelTop, (sw + panelW) / 2f, panelBottom);
            // The how-to band starts one rowGap below the lower cards.
            statusBottom = boardY + boardSize - cardGap + cardH + rowGap;
        } else {
            // Landscape: the board on the left, a column with the title row, four cards and the
            // control panel on the right.
            scale = Math.max(0.8f, Math.min(1.4f, sh / dp(360.0F)));
            final float usableH = sh - gapDp;
            final float unit = dp(1.0F);
            final float barH = landscapePhone ? 56 : 46;
            final float barPx = dp(1.0F) * barH;
            // Vertical budget in dp units: 62 online or 24 offline for the seat area, 289 for the
            // rest, plus the bar. Example: offline, not a phone, 1 dp = 1 px gives 313 + 46 = 359;
            // a usable height of 700 gives about 1.95, so the base scale stands.
            int units = isOnline ? 62 : 24;
            units += 289;
            final float fitScale = usableH / (units * unit + barPx);
            scale = Math.min(scale, Math.max(0.65f, fitScale));
            final float seatsW = Math.min(dp(320.0F) * scale, 0.46f * sw);
            final float gaps = margin * 3f;
            // The board takes the room left after the margins and the card column, at least 120
            // dp, and never more than the height allows.
            boardSize = Math.max(dp(120.0F), Math.min(sh - margin * 2f, sw - gaps - seatsW));
            final float columnW = Math.min(sw - boardSize - gaps, dp(460.0F) * scale);
            final float columnGap = margin * 1.5f;
            // Centres the board and column together horizontally and the board alone vertically.
            boardX = (sw - (boardSize + columnGap + columnW)) / 2f;
            boardY = (sh - boardSize) / 2f;
            final float columnLeft = boardX + boardSize + columnGap;
            final float columnRight = columnLeft + columnW;
            final float rowBottom = layoutTop(columnLeft, columnRight, landscapePhone);
            area.set(columnLeft, rowBottom, columnRight, scaledSize() + rowBottom);
            final float cardH = dp(64.0F) * scale;
            final float cardGap = scale * dp(10.0F);
            final float cardsTop = dp(10.0F) * scale + area.bottom;
            final float cardW = Math.min((columnW - cardGap) / 2f, dp(200.0F) * scale);
            final float cardsLeft = (columnW - cardW * 2f - cardGap) / 2f + columnLeft;
            // Cards fill a 2×2 grid in seat order: 0 top left, 1 top right, 2 bottom right, 3
            // bottom left. This follows turn order clockwise, as in portrait.
            for (int i = 0; i < 4; i++) {
                final float cardY = cardsTop + (i >= 2 ? cardH + cardGap : 0f);
                final float cardX = cardsLeft + (i == 1 || i == 2 ? cardW + cardGap : 0f);
                srs[i].set(cardX, cardY, cardX + cardW, cardY + cardH);
                arrows[i] = 0;
            }
            panel.set(columnLeft, usableH - dp(108.0F) * scale, columnRight, usableH);
            statusBottom = dp(10.0F) * scale + (cardH * 2f + cardsTop + cardGap);
        }

        // The margin is the same fraction on every edge. Example: board 600 with ratio 0.03 gives
        // an inset of 18, and with 15 cells per side a cell of (600 − 36) / 15 = 37.6.
        final float inset = boardMarginRatio() * boardSize;
        boardLeft = boardX + inset;
        boardTop = inset + boardY;
        boardRect.set(boardX, boardY, boardX + boardSize, boardSize + boardY);
        cellSize = (boardSize - inset * 2f) / seatCountByte;
        // Players / dice / online labels centred in the seat area.
        final float rowH = Math.min(area.height(), dp(24.0F) * scale);
        final float pillW = Math.min(MathUtil.centerStart(dp(8.0F) * 2f, scale, area.width(), 3f), dp(116.0F) * scale);
        final float rowY = area.centerY();
        final float rowX = area.centerX();
        final float halfW = pillW / 2f;
        final float halfH = rowH / 2f;
        // The dice label sits at the centre of the seat area, and the players and online labels
        // sit 8 dp times scale to either side.
        centerRect.set(rowX - halfW, rowY - halfH, rowX + halfW, rowY + halfH);
        playersRect.set(centerRect.left - dp(8.0F) * scale - pillW, centerRect.top,
                centerRect.left - dp(8.0F) * scale, centerRect.bottom);
        onlineRect.set(dp(8.0F) * scale + centerRect.right, centerRect.top,
                dp(8.0F) * scale + centerRect.right + pillW, centerRect.bottom);
        // Status pill sized to the status text, sitting on the panel's top edge.
        final float fh = dp(30.0F) * scale;
        final String status = statusText == null ? "" : statusText;
        final Paint paint = textPaint;
        paint.setTextSize(0.52f * fh);
        // The status pill is the text width plus 1.6 pill heights of padding, at least 160 dp, and
        // at most the panel width minus 40 dp. It uses the statusText current at layout time.
        final float hintW = Math.min(panel.width() - dp(40.0F) * scale,
                Math.max(dp(160.0F) * scale, 1.6f * fh + paint.measureText(status)));
        final float halfHint = hintW / 2f;
        final float halfFh = fh / 2f;
        titleRect.set(panel.centerX() - halfHint, panel.top - halfFh, panel.centerX() + halfHint, panel.top + halfFh);
        // Auto-roll toggle on the left, roll button on the right, dice in between.
        final float panelPad = dp(12.0F) * scale;
        final float cy = MathUtils3.heightFraction(panel, 0.56f, panel.top);
        final float autoW = Math.min(panel.width() * 0.27f, dp(96.0F) * scale);
        final float autoH = Math.min(panel.height() * 0.66f, dp(70.0F) * scale);
        final float autoLeft = panel.left + panelPad;
        autoRollRect.set(autoLeft, cy - autoH / 2f, autoW + autoLeft, autoH / 2f + cy);
        final float rollW = Math.min(panel.width() * 0.34f, dp(140.0F) * scale);
        final float rollH = Math.min(panel.height() * 0.6f, dp(62.0F) * scale);
        final float rollRight = panel.right - panelPad;
        rollRect.set(rollRight - rollW, cy - rollH / 2f, rollRight, rollH / 2f + cy);
        // Room for the dice between the toggle and the roll button, less one padding.
        final float leftGap = rollRect.left - autoRollRect.right - panelPad;
        float dieSize = Math.min(Math.min(dp(90.0F) * scale, panel.height() * 0.84f), leftGap);
        final float dieGap = dp(6.0F) * scale;
        // With two dice, each is 80% of the single size, or smaller if the pair plus a 6 dp gap
        // would overflow leftGap.
        if (diceCount == 2) {
            dieSize = Math.min(dieSize * 0.8f, (leftGap - dieGap) / 2f);
        }
        final float diceRowW = diceCount == 2 ? dieSize * 2f + dieGap : dieSize;
        final float dcx = (autoRollRect.right + rollRect.left) / 2f;
        diceRect.set(dcx - diceRowW / 2f, cy - dieSize / 2f, dcx + diceRowW / 2f, cy + dieSize / 2f);
        diceGap = dieGap;
    }

    @Override
    public final void setDiceMode(int mode) {
        // Any value other than 2 is stored as 1. The round picks it up at the next resetBoard,
        // where diceCount is set.
        gameState.diceMode = mode != 2 ? 1 : 2;
        gameState.prefs.edit().putInt("dice", gameState.diceMode).apply();
        invalidate();
    }

    // ===================== Auto-roll =====================

    public final void maybeAutoRoll() {
        // An auto-roll fires 900 ms later through a guarded task, and only when a human could roll
        // by hand.
        if (gameState.autoRoll && !paused && canRoll()) {
            postGuarded(new DelayedTurn(this, (byte) 0), 900L);
        }
    }

    // ===================== Avatar =====================

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the frame loop stopped on detach and forgets the cached name so profile changes
        // show.
        startAnimationLoop();
        cachedPlayerName = null;
        final LeaderboardResult accountProfile = BackgroundExecutors.getProfile(getContext());
        final String avatarValue = accountProfile == null ? null : accountProfile.avatarUrl;
        // The avatar is reloaded only when the profile URL is set and differs from the one already
        // loaded.
        if (avatarValue != null && !avatarValue.isEmpty() && !avatarValue.equals(avatarUrl)) {
            // Skip loading into an Activity that is finishing or destroyed.
            final Context context = getContext();
            if (context instanceof Activity) {
                final Activity act = (Activity) context;
                if (act.isFinishing() || act.isDestroyed()) return;
            }
            avatarUrl = avatarValue;
            // Requests a 64 dp circle-cropped bitmap, matching the size of the card avatar.
            final int px = Math.round(dp(64.0F));
            com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(avatarValue).circleCrop()
                    .override(px, px)
                    .into(new AvatarLoader(this, (byte) 0));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the frame chain so no callback runs on a detached view.
        removeCallbacks(frameCallback);
        animating = false;
        super.onDetachedFromWindow();
    }

    // ===================== Helpers =====================

    public final String playerNameLocal() {
        String name = cachedPlayerName;
        if (name == null) {
            final LeaderboardResult p;
            // The profile name is used only when the "named" pref is true and the name is not
            // blank; otherwise the localized "you" is shown.
            if (BackgroundExecutors.getPrefs(getContext()).getBoolean("named", false)) {
                p = BackgroundExecutors.getProfile(getContext());
            } else {
                p = null;
            }
            final String displayName;
            if (p != null && (displayName = p.name) != null && !displayName.trim().isEmpty()) {
                name = p.name.trim();
            } else {
                name = getLocalizedString(new Object[0], R.string.lan_you);
            }
            cachedPlayerName = name;
        }
        return name;
    }

    // ===================== Online =====================

    @Override
    public final void startMatch(int localSide, final String extra) {
        final DiceGameSetup state = gameState;
        // The snapshot is taken only when coming from offline play, so starting another match
        // keeps the original offline seats.
        if (!isOnline) System.arraycopy(state.seatTypes, 0, snapshotSeats, 0, 4);
        isOnline = true;

        final int diceMode = extra.contains("dice=2") ? 2 : 1;
        final int[] sts = state.seatTypes;

        // Announces the match's dice mode only when it differs from both the local setting and the
        // previous match.
        if (diceMode != state.diceMode && diceMode != onlineDiceMode) {
            hostView.setStatus(getLocalizedString(new Object[]{DiceGameSetup.diceLabel(this, diceMode)}, R.string.g_dice_match));
        }

        onlineDiceMode = diceMode;
        pendingRecords.clear();
        rollQueued = false;
        awaitingMove = false;
        // All seats are cleared, then only the match's sides are filled in.
        Arrays.fill(sts, 0);
        final boolean[] active = seatActive;
        Arrays.fill(active, false);
        if (hostView.isParty()) {
            // Every side in the match gets its own seat; the others are remote players.
            localSeat = localSide - 1;
            remoteSeat = -1;
            // Sides outside 1..4 in the move order are ignored. Each side in range becomes an
            // active seat, human for ours and type 3 otherwise.
            for (int seen : hostView.getMoveOrder()) {
                if (seen >= 1 && seen <= 4) {
                    final int seat = seen - 1;
                    active[seat] = true;
                    sts[seat] = seen == localSide ? SEAT_TYPE_HUMAN : 3;
                }
            }

            // Our seat is forced active and human even if the move order did not list it.
            sts[localSeat] = SEAT_TYPE_HUMAN;
            active[localSeat] = true;
            // The reset picks the first occupied seat; the match's real first turn is applied just
            // below.
            resetBoard();
            // Whose turn it is comes from the first recorded move, or the match's turn order.
            int onSide = 1;
            final ChatState current = hostView.state.match;
            if (current != null) {
                final ArrayList moves = current.moves;
                boolean found = false;
                // The side of the first recorded move that is not an "out" holds the turn. Without
                // one, the first entry of the configured order does, and side 1 is the last
                // fallback.
                for (int k = 0; k < moves.size(); k++) {
                    final MatchEntry mv = (MatchEntry) moves.get(k);
                    if (!"out".equals(mv.type)) {
                        onSide = mv.side;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    final JSONArray order = hostView.state.match.config.optJSONArray("order");
                    if (order != null && order.length() > 0) onSide = order.optInt(0, 1);
                }
            }

            final int onSeat = onSide - 1;
            // startTurn runs again only when the turn actually changes to another active seat.
            if (onSeat >= 0 && onSeat < 4 && active[onSeat] && onSeat != currentTurn) {
                currentTurn = onSeat;
                startTurn();
            }
            invalidate();
            return;
        }
        // In a two-side match side 1 takes seat 0 and the other side takes the seat mapSeat gives
        // it.
        localSeat = mapSeat(localSide);
        final int other = remoteSeat = mapSeat(3 - localSide);
        sts[localSeat] = SEAT_TYPE_HUMAN;
        sts[other] = 3;
        resetBoard();
        invalidate();
    }

    public abstract void onNewRound();

    @Override
    public final void resetMatch() {
        // Does nothing offline. Otherwise it drops all match state and restores the offline seats
        // saved by startMatch.
        if (!isOnline) return;
        isOnline = false;
        onlineDiceMode = 1;
        paused = false;
        pendingRecords.clear();
        rollQueued = false;
        final int[] sts = gameState.seatTypes;
        System.arraycopy(snapshotSeats, 0, sts, 0, 4);

        resetBoard();
        invalidate();
    }

    /** Passes the turn to the next occupied seat. */
    public final void advanceTurn() {
        final int from = currentTurn;
        int next = 0;
        // Checks the next three seats clockwise, then the current one. Example: from seat 3 with
        // seat 0 empty, seat 1 is next. When only the current seat is occupied it keeps the turn;
        // with no seat occupied the turn goes to seat 0.
        for (int k = 1; k <= 4; k++) {
            final int c = (from + k + 4) % 4;
            if (gameState.seatTypes[c] != 0) {
                next = c;
                break;
            }
        }
        currentTurn = next;
        startTurn();
    }

    /** Per-game moves beyond roll/skip; rejects by default. */
    public int handleOtherMove(String move, boolean isOwnSeat, boolean humanTurn) {
        return 2;
    }

    /** Board seat for an online side in a two-side match. */
    public int mapSeat(int side) {
        if (side == 1) {
            return 0;
        }
        return 2;
    }

    /**
     * Receives board taps during a human's P_MOVE; this base version ignores them.
     */
    public void onTouchDown(float x, float y) {}

    public final String playerName(int seat) {
        if (isOnline) {
            // Online, our seat uses the local name. Party seats use the match's name for side seat
            // + 1, and the single remote seat uses the opponent's name.
            if (seat == localSeat) return playerNameLocal();
            if (hostView.isParty()) return hostView.state.playerName(seat + 1);
            if (seat == remoteSeat) return hostView.getOpponentName();
        }
        final int type = gameState.seatTypes[seat];
        if (type == SEAT_TYPE_HUMAN) {
            int humansBefore = 0;
            for (int i = 0; i < seat; i++) {
                if (gameState.seatTypes[i] == SEAT_TYPE_HUMAN) humansBefore++;
            }
            if (humansBefore == 0) return playerNameLocal();
            // Later humans on the same device are numbered by position. Example: with humans in
            // seats 0 and 2, seat 2 is player 2.
            return getLocalizedString(new Object[]{humansBefore + 1}, R.string.ludo2_player_n);
        }
        if (type == SEAT_TYPE_BOT) return getLocalizedString(new Object[0], BOT_NAME_IDS[seat]);
        // Any other seat type falls back to the setup's own naming.
        return gameState.playerName(this, seat);
    }

    public abstract int getScore(int seat);

    // ===================== Replay =====================

    /**
     * Applies queued records in order. A record that has to wait stops the queue; one that
     * does not fit clears the queue and asks the match for a resync.
     */
    public final void drainRecords() {
        final ArrayDeque<String[]> queued = pendingRecords;
        // Offline there is nothing to drain; queued records stay until startMatch or resetMatch
        // clears them.
        if (!isOnline) return;
        // A nested call during a drain only flags a rescan, so records are applied in order by one
        // loop.
        if (draining) {
            pendingRecord = true;
            return;
        }

        draining = true;
        try {
            while (true) {
                pendingRecord = false;
                // A pass ends when the queue empties, the match ends, or the game is over.
                while (!queued.isEmpty() && isOnline && !gameEnded) {
                    final String[] entry = queued.peek();
                    // Records without a side use the local flag as isOwnSeat; sided records go
                    // through seat checks first.
                    final int r = entry[2].isEmpty()
                            ? applyRecord(entry[1], "1".equals(entry[0]))
                            : applySideRecord(entry[2], entry[1]);
                    // A waiting record stays at the head and blocks those behind it until a later
                    // drain.
                    if (r == 0) break;
                    queued.poll();
                    // A misfit drops the whole queue, clears the pending echo, and asks the
                    // controller to poll the room so state can be rebuilt.
                    if (r == 2) {
                        Log.w("Board2DiceGame", "record " + entry[1] + " does not fit phase " + (int) phase);
                        queued.clear();
                        rollQueued = false;
                        hostView.pollRoomStatus();
                        return;
                    }
                }
                // Another pass runs only if a nested drain was requested during this one.
                if (!pendingRecord) return;
            }
        } finally {
            draining = false;
        }
    }

    /** Queues a record ("side|move" or "move") and drains the queue. */
    public final boolean enqueueRecord(String record, boolean isLocal) {
        // Records are ignored offline, and an empty record is rejected with false.
        if (!isOnline || record.isEmpty()) return false;
        final int pipe = record.indexOf('|');
        final String side;
        // Only a '|' after the first character splits off a side; a leading '|' leaves the whole
        // text as the move.
        if (pipe > 0) {
            side = record.substring(0, pipe);
            record = record.substring(pipe + 1);
        } else {
            side = "";
        }
        pendingRecords.add(new String[]{isLocal ? "1" : "0", record, side});
        drainRecords();
        return true;
    }

    /** Starts a roll for the current player; online, the roll is sent to the match first. */
    public final void tryRoll() {
        if (phase == P_ROLL) {
            if (isOnline) {
                // Online, the roll is sent only when the match says it is our turn. rollQueued
                // marks the echo to expect, while the tumble starts at once.
                if (!hostView.isLocalTurnActive()) {
                    return;
                }
                rollQueued = true;
                hostView.sendMessage("roll");
            }
            phase = P_ANIM;
            rollAnimT = 0.6f;
            rollSpin = 0f;
            notifyState(FeedbackType.DICE_ROLL);
            startAnimationLoop();
        }
    }
}
