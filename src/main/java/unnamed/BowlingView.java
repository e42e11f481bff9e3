/*
 * Runs a ten-frame bowling game on a perspective lane and draws it. Positions use lane x across
 * the lane and depth down it, and sc/sx/sy project them to the screen using the cx, bottomY,
 * vanishY and laneW values that updateLayout computes. In phase 0, onPlayTouch sets the aim and
 * then turns an upward swipe into ball velocity and curl, which starts phase 1. In phase 1, each
 * onReset call runs four substeps of ball and pin physics; when the roll ends it records the pins
 * felled and rebuilds the frame scores. In phase 2, onReset waits, then restores or re-racks the
 * pins for the next roll and ends the game after the tenth frame. drawGame reads the same shared
 * arrays, so drawing and touch handling are skipped while updateLayout reports no size.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;

/**
 * Pin Strike — drag sideways to aim, then swipe upward to throw the bowling
 * ball.
 */
public final class BowlingView extends BaseGameView {

    // ---- Coordinate system -----------------------------------------------
    //   lane x in [0,1]  (0 = left lane edge, 1 = right lane edge)
    //   depth in [0,6.8] (0 = foul line, 6.8 = end of the lane)
    // Projection: viewScale = 1/(1 + depth*0.42). Screen width scales
    // linearly with viewScale, so equal lane widths look correctly tapered.

    private static final float HEAD_DEPTH = 6.7999997f;
    /**
     * Radii are in lane units, so two pins touch at 0.116 apart and the ball touches a pin at
     * 0.158, the sums used as minDist in resolveCollision.
     */
    private static final float PIN_R = 0.058f;
    private static final float BALL_R = 0.10f;
    /**
     * Each onReset call advances phaseTimer by FRAME_DT (1/120), and SUBSTEP_DT is exactly a
     * quarter of it, matching the four physics substeps per call.
     */
    private static final float FRAME_DT = 0.008333334f;
    private static final float SUBSTEP_DT = 0.0020833334f;

    // ---- Live state --------------------------------------------------------
    public final Backboard renderer = new Backboard(Resources.getSystem().getDisplayMetrics().density);

    /**
     * Per-pin lane x; pinY holds the pin's depth. Indices follow the rack order that resetPins
     * assigns, row by row from the head pin.
     */
    public final float[] pinX = new float[10];
    public final float[] pinY = new float[10];
    public final float[] pinVx = new float[10];
    public final float[] pinVy = new float[10];
    /**
     * Rack spots; a pin that drifts more than 0.05 from its spot is marked hit during the
     * simulation.
     */
    public final float[] restX = new float[10];
    public final float[] restY = new float[10];
    /**
     * Rotation in degrees for drawing a fallen pin, fixed once by markPinHit from the pin's
     * velocity at that moment.
     */
    public final float[] pinAngle = new float[10];
    /**
     * pinHit marks a knocked pin and pinOff one that left the deck and is no longer simulated;
     * restPins turns either flag into pinGone.
     */
    public final boolean[] pinHit = new boolean[10];
    public final boolean[] pinOff = new boolean[10];
    /** Pins removed from play for the rest of the frame. */
    public final boolean[] pinGone = new boolean[10];

    /**
     * ballX is the ball's lane x; aimX keeps the last aim so resetRoll can place the next ball at
     * the same spot.
     */
    public float ballX = 0.5f;
    public float aimX = 0.5f;
    public float ballDepth;
    public float ballVx, ballVy;
    /** Spin/curl coefficient — applied while the ball is still rolling. */
    public float curl;
    /**
     * Once set, the ball no longer curls or collides with pins, and its x is held at -0.11 or
     * 1.11.
     */
    public boolean inGutter;
    /**
     * Accumulates from the rolling speed and drives where the finger holes are drawn, giving the
     * look of a turning ball.
     */
    public float lightAngle;

    // phase 0 = aim/drag, 1 = rolling, 2 = rolled (waiting for reset)
    public byte phase;
    /**
     * Counts up in phase 1, where 6 seconds forces the roll to end, and counts down from 1.1 in
     * phase 2 before the next roll.
     */
    public float phaseTimer;

    // frame state
    public int pending;        // pins standing before the roll
    /**
     * Number of valid entries in rolls; every roll appends its felled-pin count there.
     */
    public int rollCount;
    public int frame;          // 0..9
    public int rollInFrame;    // roll index within the current frame
    /**
     * Cumulative total through the last frame that can be scored so far.
     */
    public int score;

    // drag tracking (touch-up flings the ball)
    public boolean dragging;
    /**
     * Touch-down y; the throw swipe starts only after the finger rises more than 24 dp above it.
     */
    public float dragDownY;

    // reused scratch buffers
    public final int[] rolls = new int[21];
    /**
     * Running totals as text per frame, left null until the frame's bonus rolls exist.
     */
    public final String[] frameScore = new String[10];
    /**
     * One-character buffer so each roll symbol can be drawn without building a String.
     */
    public final char[] one = new char[1];
    /**
     * Up to 64 touch samples; recordGesture drops the oldest when full, so these always hold the
     * most recent ones.
     */
    public final float[] gestX = new float[64];
    public final float[] gestY = new float[64];
    public final long[] gestT = new long[64];
    public int gestN;
    public final Path lanePath = new Path();
    public final Path leftGutterPath = new Path();
    public final Path rightGutterPath = new Path();
    public final Path deckPath = new Path();
    public final Path chevronPath = new Path();
    /**
     * Holds pin indices, plus -1 for the ball, so at most 11 entries; orderZ holds the matching
     * depths for sorting.
     */
    public final int[] order = new int[11];   // draw order (pins + ball)
    public final float[] orderZ = new float[11];

    /**
     * Set by updateLayout; vanishY is the screen y that sy approaches as depth grows without
     * bound.
     */
    public float cx;
    public float bottomY, topY, vanishY, laneW;
    public LinearGradient laneShader;
    public LinearGradient backgroundShader;
    /**
     * Cached view size and theme, used to skip rebuilding paths and shaders when nothing changed.
     */
    public int lastW, lastH;
    public boolean lastDark;

    public BowlingView(GameActivity activity) {
        super(activity);
    }

    @Override public final boolean isPuzzleMode() { return true; }

    // ---- Projection ----------------------------------------------------------
    public static float sc(float depth) { return 1f / (1f + depth * 0.42f); }
    /**
     * At depth 0, sc is 1 and lane x 0 maps to cx - laneW/2; at HEAD_DEPTH sc is about 0.259, so
     * the far lane is about a quarter as wide.
     */
    public final float sx(float laneX, float depth) { return cx + (laneX - 0.5f) * laneW * sc(depth); }
    /**
     * Depth 0 lands on bottomY, and deeper points move toward vanishY by the same sc factor, so
     * updateLayout can place HEAD_DEPTH exactly at topY.
     */
    public final float sy(float depth) { return vanishY + (bottomY - vanishY) * sc(depth); }

    // ---- Lifecycle -------------------------------------------------------------
    @Override public final void drawGame(Canvas canvas) {
        final int w = getWidth(), h = getHeight();
        // Nothing is drawn while the view has no size, because the projection values would not be
        // set.
        if (!updateLayout()) return;
        final boolean dark = isDarkMode();
        // laneShader is nulled by updateLayout on resize because its range depends on sy and
        // bottomY; a theme change also rebuilds both gradients.
        if (laneShader == null || lastDark != dark) {
            laneShader = new LinearGradient(0, sy(6.2f), 0, bottomY,
                    new int[] {0xFFB98A55, 0xFFDDB27A, 0xFFE9C590},
                    new float[] {0, .5f, 1}, Shader.TileMode.CLAMP);
            backgroundShader = new LinearGradient(0, 0, 0, h,
                    dark
                            ? new int[] {0xFF10122E, 0xFF231A48, 0xFF1A1230}
                            : new int[] {0xFF2B2F78, 0xFF5A3D9A, 0xFF3A2A66},
                    new float[] {0, .5f, 1}, Shader.TileMode.CLAMP);
            lastDark = dark;
        }
        final Paint p = strokePaint;
        // Opaque colour so the strokePaint's alpha does not fade the shader.
        p.setShader(backgroundShader); p.setColor(0xFF000000);
        canvas.drawRect(0, 0, w, h, p);
        // The shader is cleared so the fills after this use plain colours.
        p.setShader(null);

        // Light strips on both sides and the board above the pin deck.
        final float boardY = sy(HEAD_DEPTH);
        // The light strips start below the foul line outside the lane (lane x -0.6 and 1.6) and
        // narrow toward the board above the pin deck.
        renderer.drawNeonLine(sx(-.6f,0), bottomY + dp(20), sx(-.4f,HEAD_DEPTH), boardY - dp(30), dp(3), 0xFFFF5AC8, canvas);
        renderer.drawNeonLine(sx(1.6f,0), bottomY + dp(20), sx(1.4f,HEAD_DEPTH), boardY - dp(30), dp(3), 0xFF4FC3F7, canvas);
        // The board spans lane x -0.4 to 1.4 at head depth and rises 46 dp above the lane's far
        // end.
        tempRect.set(sx(-.4f,HEAD_DEPTH), boardY - dp(46), sx(1.4f,HEAD_DEPTH), boardY + dp(2));
        effectSettings.drawButton(dp(8), 0xFF2A2350, canvas, tempRect, false);
        renderer.drawNeonLine(tempRect.left + dp(10), tempRect.top + dp(10), tempRect.right - dp(10),
                tempRect.top + dp(10), dp(2), 0xFFFFC145, canvas);

        // Glow behind the pins.
        effectSettings.drawGlowCircle(cx, sy(5.4f), laneW * .55f, 1f, 0x44FFE6B0, canvas);

        // Lane with a gutter on each side.
        p.setColor(0xFF2E3140); canvas.drawPath(leftGutterPath, p);
        canvas.drawPath(rightGutterPath, p);
        p.setShader(laneShader); p.setColor(0xFF000000);
        canvas.drawPath(lanePath, p);
        p.setShader(null);
        p.setColor(0x22FFFFFF); canvas.drawPath(deckPath, p);
        Paint lp = renderer.linePaint;
        lp.setShader(null); lp.setStrokeWidth(Math.max(1f, dp(0.8f)));
        lp.setColor(0x26603A1A);
        // Draws 14 board lines at lane x i/15, from just behind the foul line to the far end.
        for (int i=1;i<15;i++) {
            float laneX=i/15f;
            canvas.drawLine(sx(laneX,-.3f),sy(-.3f),sx(laneX,HEAD_DEPTH),sy(HEAD_DEPTH),lp);
        }
        // Pin-deck back wall and the foul line
        p.setColor(0xFF15131F);
        // The far end projects higher on screen, so sy(HEAD_DEPTH) is the top and sy(6.2) the
        // bottom of this back wall.
        tempRect.set(sx(-.17f, HEAD_DEPTH), sy(HEAD_DEPTH), sx(1.17f, HEAD_DEPTH), sy(6.2f));
        canvas.drawRect(tempRect, p);
        lp.setStrokeWidth(dp(2.5f)); lp.setColor(0xCCB0302A);
        canvas.drawLine(sx(0,0), sy(0), sx(1,0), sy(0), lp);
        // Aiming dots and chevrons on the lane.
        p.setColor(0x995A3418);
        for (int i=1;i<=7;i++) {
            float laneX = i/8f;
            canvas.drawCircle(sx(laneX, .7f), sy(.7f), dp(2.2f), p);
            // The chevrons form a V pointing down the lane: the middle one (i=4) sits at depth 1.6
            // and the outer ones (i=1, 7) at 1.96.
            float depth = Math.abs(i - 4) * .12f + 1.6f;
            float chx = sx(laneX, depth), chy = sy(depth), cs = dp(5f) * sc(depth);
            chevronPath.reset();
            chevronPath.moveTo(chx, chy - cs * 1.6f);
            chevronPath.lineTo(chx + cs, chy + cs);
            chevronPath.lineTo(chx - cs, chy + cs);
            chevronPath.close();
            canvas.drawPath(chevronPath, p);
        }
        // Fading guide dots along the current aim line.
        if (phase == 0 && playing) {
            // Nine dots from depth 0.75 to 4.75 straight ahead of the ball, with alpha falling
            // from 0.45 to 0.05.
            for (int i = 0; i < 9; i++) {
                float dotDepth = .75f + i * .5f;
                p.setColor(ColorUtil.withAlpha((1 - i / 9f) * .45f, 0xFFFFFFFF));
                float cpx=sx(ballX, dotDepth), cpy=sy(dotDepth), cs=dp(2.6f)*sc(dotDepth);
                canvas.drawCircle(cpx, cpy, cs + dp(.6f), p);
            }
        }

        // Sort the ball (-1) and pins by depth so nearer ones get drawn over
        // farther ones.
        int n = 0;
        for (int i = 0; i < 10; i++)
            if (!pinGone[i] && !(pinOff[i] && pinY[i] > HEAD_DEPTH)) {
                order[n] = i; orderZ[n] = pinY[i]; n++;
            }
        // The ball is drawn only until it reaches the far end.
        if (ballDepth < HEAD_DEPTH) { order[n] = -1; orderZ[n] = ballDepth; n++; }
        // Sorts by depth, largest first. For depths 5.0, 0.25 and 5.26 the order becomes 5.26,
        // 5.0, 0.25, so the near ball is drawn last and covers the pins.
        for (int i = 1; i < n; i++) {            // insertion sort, far -> near
            int o = order[i]; float z = orderZ[i]; int j = i - 1;
            while (j >= 0 && orderZ[j] < z) {
                order[j + 1] = order[j]; orderZ[j + 1] = orderZ[j]; j--;
            }
            order[j + 1] = o; orderZ[j + 1] = z;
        }
        for (int idx = 0; idx < n; idx++) {
            int i = order[idx];
            if (i < 0) {
                // The ball radius is 0.1 of the projected lane width, matching BALL_R, so its
                // drawn size agrees with its collision size.
                float s = laneW * sc(ballDepth), bx = sx(ballX, ballDepth), by = sy(ballDepth), r = s*.1f;
                p.setColor(0x44000000); tempRect.set(bx-r, by-r*.3f, bx+r, by+r*.3f); canvas.drawOval(tempRect, p);
                float ballY = by - r;
                effectSettings.drawBall(bx, ballY, r, 0xFF3949AB, canvas, false);
                float cosA = (float) Math.cos(lightAngle);
                // The holes are drawn only while the cosine of lightAngle is above -0.2, so they
                // disappear for part of each turn; the sine slides them vertically.
                if (cosA > -.2f) {
                    float oy = (float) Math.sin(lightAngle) * r * .5f;
                    p.setColor(ColorUtil.withAlpha(Math.max(0f, cosA) * .5f + .4f, 0xFF101436));
                    float ox = .22f * r;
                    float holeY = ballY + oy;
                    float upperY = holeY - .15f * r;
                    float holeR = r * .11f;
                    canvas.drawCircle(bx - ox, upperY, holeR, p);
                    canvas.drawCircle(bx + ox, upperY, holeR, p);
                    canvas.drawCircle(bx, holeY + ox, r*.13f, p);
                }
                continue;
            }
            // Depth is capped at 6.7 so pins that slid past the end are drawn at the lane's edge.
            float z = Math.min(pinY[i], 6.7f), s = laneW * sc(z);
            float bx = sx(pinX[i], z), by = sy(z);
            float bodyH = s * .38f;
            float headR = s * .064f;
            p.setColor(0x44000000); // contact shadow
            tempRect.set(bx-headR*1.2f, by-headR*.35f, bx+headR*1.2f, by+headR*.35f);
            canvas.drawOval(tempRect, p);
            // A fallen pin is drawn lying along the +x axis and then rotated by pinAngle around a
            // point just above its base.
            if (pinHit[i]) {
                canvas.save();
                float neck = headR*.6f;
                float py = by - neck;
                canvas.rotate(pinAngle[i], bx, py);
                float half = headR*.8f;
                tempRect.set(bx-bodyH*.1f, py-half, bx+bodyH*.62f, py+half);
                p.setColor(0xFFEDEDED); // fallen body
                canvas.drawRoundRect(tempRect, half, half, p);
                float stripeLeft = MathUtil.setColorAndOffset(p, 0xFFD32F2F, bodyH, .5f, bx);
                float stripeHalf = headR*.5f;
                canvas.drawRect(stripeLeft, py-stripeHalf, bx+bodyH*.56f, py+stripeHalf, p);
                effectSettings.drawBall(bx+bodyH*.72f, py, neck, 0xFFF4F4F4, canvas, false);
                canvas.restore();
                continue;
            }
            // A standing pin's body is a ball stretched to 0.78 width and 1.25 height around its
            // belly, followed by a neck, two stripes and a head.
            canvas.save();
            float bellyY = by - bodyH*.27f;
            canvas.scale(.78f, 1.25f, bx, bellyY);
            effectSettings.drawBall(bx, bellyY, headR*1.1f, 0xFFF4F4F4, canvas, false);
            canvas.restore();
            p.setColor(0xFFF0F0F0); // neck
            tempRect.set(bx-headR*.42f, by-bodyH*.78f, bx+headR*.42f, by-bodyH*.40f);
            canvas.drawRoundRect(tempRect, headR*.4f, headR*.4f, p);
            p.setColor(0xFFD32F2F); // red stripes
            canvas.drawRect(bx-headR*.44f, by-bodyH*.64f, bx+headR*.44f,
                    by-bodyH*.60f, p);
            canvas.drawRect(bx-headR*.44f, by-bodyH*.57f, bx+headR*.44f,
                    by-bodyH*.53f, p);
            effectSettings.drawBall(bx, by-bodyH*.84f, headR*.62f,
                    0xFFF4F4F4, canvas, false);
        }

        // Score panel.
        float size = Math.min(dp(40), (w - dp(16f)) / 10.5f);
        float totalW = size * 10.5f;
        float x0 = (w - totalW) / 2f, ty = dp(10), th = dp(48);
        tempRect.set(x0 - dp(5f), ty - dp(4f), x0 + totalW + dp(5f), ty+th+dp(4f));
        renderer.fillRoundRect(dp(12), 0xFF3949AB, canvas, tempRect);
        int ri = 0;
        for (int f = 0; f < 10; f++) {
            float fw = f == 9 ? size * 1.5f : size;
            float left = x0 + f * size;
            if (f == frame && playing) {
                tempRect.set(left+dp(1f), ty+dp(1f), left+fw-dp(1f), ty+th-dp(1f));
                p.setColor(0x40FFD24A); // current frame highlight
                canvas.drawRoundRect(tempRect, dp(6), dp(6), p);
            }
            if (f > 0) {
                lp.setStrokeWidth(Math.max(1f,dp(1f))); lp.setColor(0x55FFFFFF);
                canvas.drawLine(left, ty+dp(4), left, ty+th-dp(4), lp);
            }
            // A frame before the tenth shows one roll after a strike and two otherwise; the tenth
            // may show three. The ri < rollCount check avoids reading a strike that has not been
            // thrown.
            int nroll = f < 9 ? (ri < rollCount && rolls[ri] == 10 ? 1 : 2) : 3;
            float cell = fw / (f == 9 ? 3 : 2);
            for (int r = 0; r < nroll && ri + r < rollCount; r++) {
                int v = rolls[ri + r];
                int prev;
                // a roll thrown at a full rack shows a 10 as a strike
                boolean freshRack;
                // A roll counts as thrown at a full rack when it is a frame's first roll, or in
                // the tenth frame after a strike; for rolls 10, 10 or 7, 3, the third tenth-frame
                // roll is also fresh.
                if (r == 0) { prev = 0; freshRack = true; }
                else if (f < 9) { prev = rolls[ri]; freshRack = false; }
                else if (r == 1) { prev = rolls[ri]; freshRack = prev == 10; }
                else {
                    int first = rolls[ri];
                    prev = rolls[ri + 1];
                    freshRack = (first==10&&prev==10)||(first<10&&first+prev==10);
                }
                char ch;
                // At a full rack a 10 shows as X; a roll that clears the rest of the rack shows as
                // /; zero shows as '-'.
                if (freshRack) ch = v == 10 ? 'X' : v != 0 ? (char) ('0' + v) : '-';
                else if (prev + v == 10 && v > 0) ch = '/';
                else ch = v != 0 ? (char) ('0' + v) : '-';
                one[0] = ch;
                // A strike in frames 1-9 goes in the right-hand cell.
                int cellIndex = f < 9 && nroll == 1 ? 1 : r;
                textPaint.setTextSize(dp(12)); textPaint.setColor(ch=='X'?0xFFFFE27A:(ch=='/'?0xFF9FE8FF:0xFFFFFFFF));
                canvas.drawText(one, 0, 1, LayoutMath.offset(cellIndex, .5f, cell, left), ty + dp(17), textPaint);
            }
            if (frameScore[f] != null) {
                textPaint.setTextSize(dp(13)); textPaint.setColor(0xFFFFFFFF); textPaint.setFakeBoldText(true);
                canvas.drawText(frameScore[f], left + fw / 2f, ty + th - dp(9), textPaint);
                textPaint.setFakeBoldText(false);
            }
            // Moves ri past only the rolls actually thrown, so a frame still in progress uses the
            // index no further than rollCount.
            ri += Math.min(nroll, Math.max(0, rollCount - ri));
        }
        // The frame number shown is capped at 10.
        String title = getLocalizedString(new Object[]{Math.min(10, frame+1)}, R.string.g_pinstrike_frame);
        effectSettings.drawLabel(canvas, title, w/2f, ty+th+dp(20), dp(15), 0xFFE6E9FF);
    }

    // ---- Input ----------------------------------------------------------------
    @Override public final void onPlayTouch(MotionEvent e) {
        // Touch only counts while playing, in the aiming phase, and with a valid layout.
        if (!playing || phase != 0 || !updateLayout()) return;
        final float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down clears the gesture buffer and moves the aim to the finger.
                gestN = 0; dragging = false; dragDownY = y;
                updateAim(x); recordGesture(x, y, e.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragDownY - y > dp(24)) {
                    // Samples taken while aiming are dropped so the velocity and curl come from
                    // the swipe alone.
                    dragging = true; gestN = 0;   // start the throw swipe
                }
                if (!dragging) updateAim(x);
                // Batched historical points are recorded too, so fast swipes keep enough samples
                // for the tail window.
                for (int i = 0; i < e.getHistorySize(); i++)
                    recordGesture(e.getHistoricalX(i), e.getHistoricalY(i),
                            e.getHistoricalEventTime(i));
                recordGesture(x, y, e.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
                recordGesture(x, y, e.getEventTime());
                // Not a throw if the upward swipe never started, has fewer than 3 samples, or rose
                // less than 36 dp from its first to its last sample.
                if (!dragging || gestN < 3 || gestY[0] - gestY[gestN - 1] < dp(36)) {
                    dragging = false; break;   // too short to be a throw
                }
                // Sample the release velocity over a ~110 ms tail window.
                int lastSample = gestN - 1, tailStart = lastSample;
                while (tailStart > 0 && gestT[lastSample] - gestT[tailStart] < 110) tailStart--;
                // The 16 ms floor stops two samples very close in time from giving a huge speed.
                float dt = Math.max(.016f, (gestT[lastSample] - gestT[tailStart]) / 1000f);
                float upward = (gestY[tailStart] - gestY[lastSample]) / dt;
                float side = (gestX[lastSample] - gestX[tailStart]) / dt;
                // Throw speed is clamped to 3.2-9.5 depth per second; an upward speed of 1000
                // dp(1) units per second gives 4.8, and downward motion gives the minimum.
                ballVy = Math.max(3.2f, Math.min(9.5f, Math.max(0, upward) / dp(1) * .0048f));
                // Sideways-to-upward ratio is limited to ±0.7, so ballVx is at most 0.112 ×
                // ballVy.
                float ratio = Math.max(-.7f, Math.min(.7f, side / Math.max(1, Math.abs(upward))));
                ballVx = ballVy * ratio * .16f;
                // Compares the swipe direction over its first half with its second half; a bend of
                // 0.5 radians gives curl 0.8, and the result is clamped to ±1.
                int m = lastSample / 2; // curl from the release-arc curvature
                double angle1 = Math.atan2(gestX[m] - gestX[0], gestY[0] - gestY[m]);
                double angle2 = Math.atan2(gestX[lastSample] - gestX[m], gestY[m] - gestY[lastSample]);
                curl = (float) Math.max(-1, Math.min(1, (angle2 - angle1) * 1.6));
                phase = 1; phaseTimer = 0;
                // Snapshot of pins standing before this roll; the roll's score is this minus the
                // pins still standing afterwards.
                pending = countStandingPins();
                reportState(FeedbackType.WHOOSH, .4f);
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL: dragging = false; break;
        }
    }

    public final String getHint() {
        return getLocalizedString(new Object[0], R.string.g_pinstrike_hint);
    }

    // ---- Game logic --------------------------------------------------------------
    @Override public final void resetBoard() {
        // Clears all rolls and scores; resetPins comes before resetRoll so pending counts a full
        // rack.
        rollCount = 0; frame = 0; rollInFrame = 0; score = 0;
        Arrays.fill(frameScore, null);
        resetPins();
        resetRoll();
    }

    @Override public final void onReset() {
        if (!updateLayout()) return;
        // Phase 2: after the 1.1 s countdown, decide the next roll from the last result.
        if (phase == 2) {
            if ((phaseTimer -= FRAME_DT) <= 0) {
                int last = rolls[rollCount - 1];
                if (frame < 9) {
                    // In frames 1-9, a first roll that was not a strike leads to a second roll at
                    // the pins left; restPins marks the knocked ones gone.
                    if (rollInFrame == 0 && last < 10) {       // open frame
                        rollInFrame = 1; restPins();
                    } else {
                        // After a strike or a second roll, a fresh rack starts the next frame.
                        frame++; rollInFrame = 0; resetPins();
                    }
                } else {                                       // 10th frame
                    // In the tenth frame rollInFrame counts the rolls thrown so far, so prev is
                    // always the frame's first roll: rolls[rollCount-1] after one,
                    // rolls[rollCount-2] after two.
                    rollInFrame++;
                    int prev = rolls[rollCount - rollInFrame];
                    if (rollInFrame == 1) {
                        // A first-ball strike earns a fresh rack; otherwise the second ball goes
                        // at what is left.
                        if (last == 10) resetPins(); else restPins();
                    } else if (rollInFrame == 2) {
                        int second = rolls[rollCount - 1];
                        // After X then 7, the third ball goes at the 3 left; after X, X or a spare
                        // such as 6, 4 the rack is refilled; an open frame such as 6, 2 ends the
                        // game.
                        if (prev == 10 && second < 10) restPins();
                        else if (prev == 10 || prev + second == 10) resetPins();
                        else {
                            // A total of 300, only possible from twelve strikes, chooses the
                            // perfect-game message.
                            int total = score;
                            endGame(total,
                                    getLocalizedString(new Object[0], total == 300 ? R.string.g_pinstrike_perfect : R.string.g_pinstrike_done),
                                    getLocalizedString(new Object[]{total}, R.string.game_points), FeedbackType.WIN);
                            return;
                        }
                    } else {
                        // The third tenth-frame roll always ends the game.
                        int total = score;
                        endGame(total,
                                getLocalizedString(new Object[0], total == 300 ? R.string.g_pinstrike_perfect : R.string.g_pinstrike_done),
                                getLocalizedString(new Object[]{total}, R.string.game_points), FeedbackType.WIN);
                        return;
                    }
                }
                // Puts the ball back at the aim spot and returns to phase 0.
                resetRoll();
            }
        } else if (phase == 1) {
            // Phase 1: advance the roll.
            phaseTimer += FRAME_DT;
            // --- physics, four substeps for stable collisions ---
            for (int sub = 0; sub < 4; sub++) {
                float depth = ballDepth;
                // The ball stops moving at depth 6.7, but pins keep being simulated.
                if (depth < 6.7f) {
                    // Curl bends the ball only past depth 1.8 and never in the gutter.
                    if (!inGutter && depth > 1.8f) {     // curl while rolling
                        ballVx = MathUtil.scaleOffset(curl, .95f, SUBSTEP_DT, ballVx);
                    }
                    ballX = ballVx * SUBSTEP_DT + ballX;
                    float speed = ballVy;
                    ballDepth = speed * SUBSTEP_DT + depth;
                    // Each substep takes 0.0003125 off the speed, which is 0.15 per second, with a
                    // floor of 1.2 so the ball always reaches the end.
                    ballVy = Math.max(1.2f, speed - 0.00031250002f);
                    lightAngle = MathUtil.scaleOffset(ballVy, SUBSTEP_DT, 9f, lightAngle);
                    // The gutter check stops at depth 6, so a ball that drifts wide near the deck
                    // can still hit pins.
                    if (!inGutter && ballDepth < 6f) {
                        float bx = ballX;
                        if (bx < 0 || bx > 1) {
                            inGutter = true;                     // rides the gutter out
                            ballX = bx < 0 ? -0.11f : 1.11f;
                            ballVx = 0; curl = 0;
                            reportState(FeedbackType.SLIDE, .5f);
                        }
                    }
                }
                // Each active pin is tested against the ball and then only against higher-index
                // pins, so every pin pair is resolved once per substep.
                for (int i = 0; i < 10; i++) {
                    if (pinGone[i] || pinOff[i]) continue;
                    if (!inGutter && ballDepth < 6.7f)
                        resolveCollision(i, -1);              // ball x pin
                    for (int j = i + 1; j < 10; j++)
                        if (!pinGone[j] && !pinOff[j]) resolveCollision(i, j);
                }
                // About 0.995 per substep, which leaves about 9% of a pin's speed after one second
                // (e^-2.4).
                float decay = (float) Math.exp(-0.005000000353902578);
                for (int i = 0; i < 10; i++) {
                    if (pinGone[i] || pinOff[i]) continue;
                    pinX[i] += pinVx[i] * SUBSTEP_DT;
                    pinY[i] += pinVy[i] * SUBSTEP_DT;
                    pinVx[i] *= decay; pinVy[i] *= decay;
                    // a pin pushed off its spot counts as hit
                    if (!pinHit[i] && Math.hypot(pinX[i]-restX[i],pinY[i]-restY[i]) > 0.05f)
                        markPinHit(i);
                    // knocked out of the deck (gutter or back) for good
                    if (pinX[i] < -0.04f || pinX[i] > 1.04f || pinY[i] > 6.35f)
                        pinOff[i] = pinHit[i] = true;
                }
            }
            // --- settle ---
            boolean settled = true;
            // The rack counts as settled when each active pin's |vx|+|vy| is at most 0.06.
            for (int i = 0; i < 10; i++)
                if (!pinGone[i] && !pinOff[i] && Math.abs(pinVx[i]) + Math.abs(pinVy[i]) > .06f)
                    settled = false;
            // A roll ends when the ball is near the end and the pins are settled, or after 6
            // seconds at most.
            if ((ballDepth > 6.5f && settled) || phaseTimer > 6f) {
                int fell = pending - countStandingPins();
                rolls[rollCount++] = fell;
                // Phase 2 then waits 1.1 s before the next roll.
                phase = 2; phaseTimer = 1.1f;
                float cp = cx, ey = sy(5f) - dp(40f);
                // Ten pins count as a strike only when thrown at a full rack: a frame's first
                // roll, or a tenth-frame roll at 10 standing pins.
                boolean clean = rollInFrame == 0 || (frame == 9 && pending == 10);
                EffectLayer fx = particles;
                if (fell == 10 && clean) {
                    notifyState(FeedbackType.STAR);
                    fx.floatText(cp, ey, getLocalizedString(new Object[0],R.string.g_pinstrike_strike), 0xFFFFE27A);
                    particles.burst(cp, ey+dp(30), 260f, 0xFFFFC145, 34);
                    shakeState.offsetY=dp(4);shakeState.offsetX=.25f;
                } else if (fell > 0 && fell == pending) {
                    notifyState(FeedbackType.POINT);
                    fx.floatText(cp, ey, getLocalizedString(new Object[0],R.string.g_pinstrike_spare), 0xFF9FE8FF);
                    particles.burst(cp, ey+dp(30), 200f, 0xFF4FC3F7, 22);
                } else if (fell == 0) {
                    reportState(FeedbackType.WRONG, .6f);
                    fx.floatText(cp, ey, inGutter ? getLocalizedString(new Object[0],R.string.g_pinstrike_gutter) : "0", 0xFFFFFFFF);
                } else fx.floatText(cp, ey, String.valueOf(fell), 0xFFFFFFFF);
                // walk the frames, rebuild cumulative scoring
                int ri = 0, run = 0;
                // Rebuilds every frame total from rolls, stopping at the first frame whose bonus
                // rolls have not been thrown yet.
                for (int f = 0; f < 10 && ri < rollCount; f++) {
                    int frameScore;
                    int n;
                    if (f == 9) {
                        int first = rolls[ri];
                        // The tenth frame totals 3 rolls after a strike or spare (for example 10,
                        // 7, 2 gives 19) and 2 otherwise.
                        n = first == 10 ? 3
                                : (ri + 1 < rollCount && first + rolls[ri + 1] == 10 ? 3 : 2);
                        if (ri + n > rollCount) break;
                        frameScore = 0;
                        for (int r = 0; r < n; r++) frameScore += rolls[ri + r];
                    } else if (rolls[ri] == 10) {
                        // A strike scores 10 plus the next two rolls, such as X then 7, 2 giving
                        // 19, and uses only one roll of its own.
                        if (ri + 2 >= rollCount) break;
                        frameScore = 10 + rolls[ri + 1] + rolls[ri + 2];
                        ri += 1;
                    } else {
                        if (ri + 1 >= rollCount) break;
                        int t = rolls[ri] + rolls[ri + 1];
                        // A spare adds the next roll: 6, 4 then 5 gives 15.
                        if (t == 10) {
                            if (ri + 2 >= rollCount) break;
                            t += rolls[ri + 2];
                        }
                        frameScore = t; ri += 2;
                    }
                    run += frameScore;
                    this.frameScore[f] = String.valueOf(run);
                }
                // The final run total is both the displayed score and the total passed to endGame.
                this.score = run;
                updateScore(run);
            }
        }
    }

    // ---- Helpers -------------------------------------------------------------------
    public final void resolveCollision(int i, int j) {
        // Pushes apart pin i and either pin j or the ball (when j is negative), then trades an
        // impulse along the line between their centres.
        boolean withBall = j < 0;
        float ox = withBall ? ballX : pinX[j], oy = withBall ? ballDepth : pinY[j];
        float ovx = withBall ? ballVx : pinVx[j], ovy = withBall ? ballVy : pinVy[j];
        float minDist = (withBall ? BALL_R : PIN_R) + PIN_R;
        float dx = pinX[i] - ox, dy = pinY[i] - oy;
        float d2 = dy * dy + dx * dx;
        // Returns when they are not touching, or when the centres nearly coincide and the normal
        // would divide by zero.
        if (d2 >= minDist * minDist || d2 < 1e-8f) return;
        float d = (float) Math.sqrt(d2), nx = dx / d, ny = dy / d;
        // The code treats a negative vn as the pair closing along the normal nx, ny, which points
        // from the other body to pin i.
        float vn = MathUtils.diffMulAdd(pinVy[i], ovy, ny, (pinVx[i] - ovx) * nx);
        // The ball weighs 5 pins and bounces with restitution 0.65; pin pairs use mass 1 and 0.55.
        float mOther = withBall ? 5f : 1f, e = withBall ? 0.65f : 0.55f;
        // Pin i takes share of the overlap: 5/6 when struck by the ball, 1/2 against another pin,
        // which takes the rest.
        float overlap = minDist - d, share = mOther / (mOther + 1f);
        pinX[i] += overlap * nx * share; pinY[i] += overlap * ny * share;
        if (!withBall) { pinX[j] -= overlap*nx*(1-share); pinY[j] -= overlap*ny*(1-share); }
        if (vn >= 0) return;                                   // separating
        // Impulse for a pin of mass 1: with the ball and vn = -2, it is 1.65 × 2 / 1.2 = 2.75.
        float imp = -(e + 1f) * vn / (1f / mOther + 1f);
        pinVx[i] += imp * nx; pinVy[i] += imp * ny;
        if (withBall) {
            ballVx -= (imp * nx) / mOther;
            // The ball loses speed to the pin but never drops below 1.2.
            ballVy = Math.max(1.2f, ballVy - (imp*ny)/mOther);
            reportState(FeedbackType.WOOD_CAPTURE, Math.min(1f, imp * .15f + .4f));
        } else {
            pinVx[j] -= imp * nx; pinVy[j] -= imp * ny;
            reportState(FeedbackType.PLANK, Math.min(.8f, imp * .15f + .25f));
            // Hits with an impulse above 0.15 mark both pins as knocked, even before they move off
            // their spots.
            if (imp > .15f) markPinHit(j);
        }
        if (imp > .15f) markPinHit(i);
    }

    /**
     * Marks a pin knocked once and sets its fallen angle from its velocity; later calls do
     * nothing.
     */
    public final void markPinHit(int i) {
        if (pinHit[i]) return;
        pinHit[i] = true;
        float vx = pinVx[i], vy = pinVy[i];
        // Depth runs up the screen, so vy is negated; a pin moving straight down the lane gets
        // -90, drawn pointing up the screen.
        pinAngle[i] = (float) Math.toDegrees(Math.atan2(-vy, vx));
        // A pin with no velocity also falls toward the back at -90.
        if (vx == 0 && vy == 0) pinAngle[i] = -90;
    }

    /**
     * Returns false when the view has no size; otherwise recomputes the projection and lane paths,
     * but only when the size changed.
     */
    public final boolean updateLayout() {
        final int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return false;
        if (w == lastW && h == lastH) return true;
        lastW = w; lastH = h;
        cx = w / 2f;
        bottomY = h - dp(96);
        topY = dp(140);
        float vs = sc(HEAD_DEPTH);
        // Solves sy(HEAD_DEPTH) = topY for vanishY, so the lane's far end lands exactly at topY.
        vanishY = (topY - bottomY * vs) / (1f - vs);
        // Lane width is 80% of the view width, reduced to 0.62 of the lane's screen height on wide
        // views.
        laneW = Math.min(w * .80f, (bottomY - topY) * .62f);
        buildLanePath(0,1,-.3f,HEAD_DEPTH,lanePath);
        buildLanePath(-.17f,0,-.3f,HEAD_DEPTH,leftGutterPath);
        buildLanePath(1,1.17f,-.3f,HEAD_DEPTH,rightGutterPath);
        buildLanePath(0,1,4.65f,6.2f,deckPath);
        // The lane gradient depends on the new bottomY, so drawGame must rebuild it.
        laneShader = null;
        return true;
    }

    /**
     * Builds a closed trapezoid over lane x from left to right and depth from near to far,
     * projected to the screen.
     */
    public final void buildLanePath(float left, float right, float near, float far, Path p) {
        p.reset();
        p.moveTo(sx(left,near),sy(near));
        p.lineTo(sx(right,near),sy(near));
        p.lineTo(sx(right,far),sy(far));
        p.lineTo(sx(left,far),sy(far));
        p.close();
    }

    public final void resetRoll() {
        // Starts the ball at the last aim at depth 0.25, the same depth updateAim uses to map
        // touch x.
        ballX = aimX;
        ballDepth = .25f; ballVx = 0; ballVy = 0; curl = 0; inGutter = false;
        phase = 0; dragging = false;
        pending = countStandingPins();
    }

    public final void resetPins() {
        Arrays.fill(pinGone, false); Arrays.fill(pinHit, false); Arrays.fill(pinOff, false);
        int i = 0;
        for (int row = 0; row < 4; row++)
            for (int col = 0; col <= row; col++, i++) {
                // Row r holds r+1 pins 0.29 apart around the centre, 0.26 deeper per row: the head
                // pin sits at (0.5, 5) and the back row spans x 0.065 to 0.935 at depth 5.78.
                restX[i] = (col - row / 2f) * .29f + .5f;
                restY[i] = row * .26f + 5f;
            }
        // The flags are cleared first so restPins removes no pins and the whole rack stands.
        restPins();
    }

    public final void restPins() {
        // Every knocked or fallen pin becomes gone for the rest of the frame; all pins, gone ones
        // included, return to their spots at rest.
        for (int i = 0; i < 10; i++) {
            if (pinHit[i] || pinOff[i]) pinGone[i] = true;
            pinX[i] = restX[i]; pinY[i] = restY[i];
            pinVx[i] = pinVy[i] = 0; pinHit[i] = false; pinOff[i] = false;
        }
    }

    public final int countStandingPins() {
        int c = 0;
        // A pin stands if it is not gone, not hit and not off the deck.
        for (int i = 0; i < 10; i++) if (!pinGone[i] && !pinHit[i] && !pinOff[i]) c++;
        return c;
    }

    public final void recordGesture(float x, float y, long t) {
        // When full, the buffer shifts left by one to drop the oldest sample.
        if (gestN == 64) {
            System.arraycopy(gestX, 1, gestX, 0, 63);
            System.arraycopy(gestY, 1, gestY, 0, 63);
            System.arraycopy(gestT, 1, gestT, 0, 63);
            gestN--;
        }
        gestX[gestN] = x; gestY[gestN] = y; gestT[gestN] = t; gestN++;
    }

    public final void updateAim(float x) {
        // Turns the touch offset from centre into lane x using the lane width at the ball's start
        // depth, clamped to 0.1-0.9 so the ball starts on the lane.
        aimX = ballX = Math.max(.1f, Math.min(.9f, .5f + (x - cx) / (laneW * sc(.25f))));
    }
}
