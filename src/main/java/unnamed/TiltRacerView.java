/*
 * Runs a four-lane top-down racing game in which the player's car stays at a fixed height and is
 * steered left or right by tilt or touch while obstacle cars and coin trains scroll down the road.
 * Each update call advances a fixed 1/120 s step: it raises speed with distance, moves the car,
 * moves and despawns obstacles and coins, tests collisions, spawns new items on scroll-distance
 * timers and refreshes the score. drawGame reads that same shared state to paint scenery, road,
 * coins, cars and the HUD. layoutTrack must run before lane positions mean anything, so both
 * update and drawGame call it lazily when laneWidth is still zero. The accelerometer listener is
 * registered and released through updateSensor as play starts, stops, resets or the view detaches.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.Surface;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Holds the whole simulation in parallel primitive arrays with live counts, so nothing is
 * allocated per frame.
 */
public final class TiltRacerView extends GameView implements SensorEventListener {
    /**
     * Capacity of the obstacle arrays; the spawner skips a spawn once this many are live.
     */
    private static final int MAX_OBSTACLES = 14;
    /**
     * Capacity of the coin arrays; a coin train is cut short when this is reached.
     */
    private static final int MAX_COINS = 20;
    /**
     * Number of lanes; lane indices run from 0 to LANE_COUNT - 1.
     */
    private static final int LANE_COUNT = 4;
    // fixed simulation step (1/120 s)
    private static final float DT = 0.008333334f;

    public final Random rnd = new Random();
    public final SensorManager sensorManager;

    // Performance: Cached gradients and reusable paint helper to avoid per-frame allocations
    public LinearGradient bgGradient, roadGradient;
    /**
     * Height the cached gradients were built for; a change forces a rebuild in drawGame.
     */
    public int cachedH;
    /**
     * Theme the cached gradients were built for; switching between light and dark forces a
     * rebuild.
     */
    public boolean cachedNight;

    public final Backboard pb;

    /**
     * Body colours for obstacle cars, picked at random on spawn; none equals the player's
     * 0xFFE53935, so drawCar's stripe test matches only the player.
     */
    public static final int[] PALETTE = {
            0xFF4FC3F7, 0xFF66D17A, 0xFFFFC145, 0xFFB57BFF, 0xFFFFFFFF, 0xFF8D9BB0
    };

    /**
     * Mirrors the last setPlaying value so reset can decide whether to register the sensor again.
     */
    public boolean running;
    public int touchSide; // -1 = left, 1 = right, 0 = none
    /**
     * Pointer whose x position sets touchSide; ACTION_MOVE events from other pointers are ignored.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Latest sensor tilt after the display rotation is applied and combined with the previous
     * value; update reads it only in tilt mode.
     */
    public float tiltValue;
    /**
     * Result of registerListener; it stops a second registration and tells updateSensor whether
     * there is anything to unregister.
     */
    public boolean sensorRegistered;

    // Track geometry (recalculated on reset)
    public float trackLeft;
    public float trackWidth;
    public float laneWidth;

    public float carX;          // center x of player car
    public float carVelocity;   // horizontal velocity (anim)
    public float carWidth;
    public float carHeight;

    /**
     * Scratch flags reused by the obstacle spawner to mark lanes already taken near the top.
     */
    public final boolean[] laneUsed = new boolean[LANE_COUNT];

    /**
     * Obstacle i is described by index i across these five arrays; only indices below
     * obstacleCount are live.
     */
    public final int[] obstacleLane = new int[MAX_OBSTACLES];
    public final float[] obstacleY = new float[MAX_OBSTACLES];
    /**
     * Per-obstacle weight slowing its fall: it moves at (1 - weight) times the road speed, so it
     * appears to drive forward more slowly than the road scrolls.
     */
    public final float[] obstacleWeight = new float[MAX_OBSTACLES];
    public final int[] obstacleColor = new int[MAX_OBSTACLES];
    public final boolean[] obstacleBig = new boolean[MAX_OBSTACLES];
    public int obstacleCount;

    /**
     * Coin i is described by coinLane[i] and coinY[i]; only indices below coinCount are live.
     */
    public final int[] coinLane = new int[MAX_COINS];
    public final float[] coinY = new float[MAX_COINS];
    public int coinCount;

    public float scrollOffset;   // road scroll position (px)
    public float distance;       // metres travelled
    public int coinsCollected;
    public int score;

    /**
     * Remaining scroll distance in pixels before the next obstacle spawn attempt, not a time in
     * seconds.
     */
    public float obstacleTimer;
    /**
     * Remaining scroll distance in pixels before the next coin train.
     */
    public float coinTimer;
    public float elapsedTime;    // for coin spin animation
    public float fallSpeed;      // current fall speed (px/s), derived each update

    public TiltRacerView(GameActivity activity) {
        super(activity, "arcade3_tiltracer");
        // Backboard is built with the system display density and supplies the paint used for the
        // truck cargo lines.
        pb = new Backboard(Resources.getSystem().getDisplayMetrics().density);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    // ===== Engine =====

    @Override public void reset() {
        // Release any live sensor listener, then register again if the game is running.
        updateSensor(false);
        updateSensor(running);
        layoutTrack();
        carX = getWidth() / 2f;
        carVelocity = 0;
        obstacleCount = 0;
        coinCount = 0;
        scrollOffset = 0;
        distance = 0;
        coinsCollected = 0;
        score = 0;
        elapsedTime = 0;
        // Timers count pixels of scroll, so the first obstacle appears after 40% of a screen
        // height and the first coins after 80%.
        fallSpeed = getHeight() * 0.55f;
        obstacleTimer = getHeight() * 0.4f;
        coinTimer = getHeight() * 0.8f;
        touchSide = 0;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    @Override public void setPlaying(boolean playing) {
        super.setPlaying(playing);
        // running is set before updateSensor so that a later reset re-registers using the same
        // state.
        running = playing;
        updateSensor(playing);
    }

    /**
     * Accuracy changes need no handling; only values in onSensorChanged are used.
     */
    @Override public void onAccuracyChanged(Sensor s, int acc) {
    }

    // Clears the obstacles and steering state so the round can continue.
    @Override public void followPlayer() {
        // Coins, distance and score are kept; only obstacles are cleared, and the timer is set to
        // half a screen height so the road ahead is empty for a moment.
        obstacleCount = 0;
        carVelocity = 0;
        obstacleTimer = getHeight() * 0.5f;
        touchSide = 0;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    @Override public void onSensorChanged(SensorEvent event) {
        // With no display attached the rotation is treated as ROTATION_0, so the raw x axis is
        // used.
        final int rotation = getDisplay() != null ? getDisplay().getRotation() : 0;
        final float rawTilt;
        // Picks the accelerometer axis and sign that run along the screen's current horizontal;
        // for example, at ROTATION_90 the negated y value is used.
        switch (rotation) {
            case Surface.ROTATION_90:
                rawTilt = -event.values[1];
                break;
            case Surface.ROTATION_180:
                rawTilt = -event.values[0];
                break;
            case Surface.ROTATION_270:
                rawTilt = event.values[1];
                break;
            default:
                rawTilt = event.values[0];
                break;
        }
        // The new reading is combined with the previous tiltValue through MathUtils3.blend with
        // factor 0.35, so each value depends on earlier readings as well as this one.
        tiltValue = MathUtils3.blend(rawTilt, tiltValue, 0.35f, tiltValue);
    }

    public void updateSensor(boolean playing) {
        // Without a SensorManager no listener can exist, so every call does nothing.
        if (sensorManager == null) return;
        // control mode 0 = tilt
        if (playing
                && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                && getMode() == 0
                && !sensorRegistered) {
            // Registers only while playing, in mode 0, with an accelerometer present and no
            // listener already active; in any other playing case the current registration is left
            // as it is.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorRegistered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        } else if (!playing && sensorRegistered) {
            // Unregisters only when a registration was recorded, then clears the flag so a later
            // call may register again.
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
    }

    @Override public void onDetachedFromWindow() {
        // Releases the listener before detaching so sensor events stop when the view leaves the
        // window.
        updateSensor(false);
        super.onDetachedFromWindow();
    }

    @Override public void update() {
        final int h = getHeight();
        // Height is zero before the first layout, and every spawn and despawn bound depends on it,
        // so the step is skipped.
        if (h <= 0) return;
        if (laneWidth <= 0) layoutTrack();
        // Each call advances exactly DT no matter how much real time passed, so game speed follows
        // how often update is called.
        elapsedTime += DT;

        // difficulty: speed ramps with distance
        final float f = Math.min(1.1f, distance / 4000f);
        // Speed grows with distance and stops growing at distance 4400; with h = 2000 it goes from
        // 1100 px/s at the start up to 3300 px/s.
        fallSpeed = h * (0.55f + f);

        final float simAdvance = fallSpeed * DT;
        scrollOffset += simAdvance;
        // Each dpToPx(8f) pixels of scroll counts as one unit of distance, so distance does not
        // depend on screen height.
        distance += simAdvance / dpToPx(8f);

        // steer control (touch or tilt)
        float steer = 0;
        // A held touch overrides tilt completely and gives full steer of -1 or +1.
        if (touchSide != 0) {
            steer = touchSide;
        } else if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && getMode() == 0) {
            // Tilt is negated and given a dead zone of 0.35, with the zone width taken off larger
            // values; a desired value of 2 becomes 1.65 before MathUtil.scaledClamp maps it into a
            // steer.
            final float desired = -tiltValue;
            float value = Math.abs(desired) < 0.35f ? 0 : desired - Math.signum(desired) * 0.35f;
            steer = MathUtil.scaledClamp(value, 3.5f, 1f, -1f);
        }
        final float desiredVel = steer * laneWidth * 5.5f;
        // Velocity closes 7.5% of the gap to the target each step; with laneWidth 200 and steer 1
        // the target is 1100 px/s and the first step reaches 82.5 px/s.
        carVelocity += (desiredVel - carVelocity) * Math.min(1f, 0.075f);
        carX += carVelocity * DT;
        // Keeps the car centre at least 0.6 car widths inside each road edge; touching an edge
        // keeps 30% of the velocity rather than stopping it.
        final float margin = carWidth * 0.6f;
        final float minX = trackLeft + margin;
        final float maxX = trackLeft + trackWidth - margin;
        if (carX < minX || carX > maxX) {
            carX = Math.max(minX, Math.min(maxX, carX));
            carVelocity *= 0.3f;
        }

        final float carY = getHeight() * 0.78f;

        // move obstacles
        for (int i = obstacleCount - 1; i >= 0; i--) {
            // The loop runs from the end so that swap-with-last removal only pulls in entries that
            // have already been handled this step.
            obstacleY[i] += (1f - obstacleWeight[i]) * fallSpeed * DT;
            float oh = obstacleBig[i] ? carHeight * 1.55f : carHeight;
            // An obstacle despawns once its centre is more than its own height below the bottom
            // edge.
            if (obstacleY[i] - oh > h) {
                // despawn
                int last = obstacleCount - 1;
                obstacleCount = last;
                obstacleLane[i] = obstacleLane[last];
                obstacleY[i] = obstacleY[last];
                obstacleWeight[i] = obstacleWeight[last];
                obstacleColor[i] = obstacleColor[last];
                obstacleBig[i] = obstacleBig[last];
                continue;
            }
            float ox = laneToX(obstacleLane[i]);
            float oh2 = obstacleBig[i] ? carHeight * 1.55f : carHeight;
            // overlap test against the player car
            if (Math.abs(ox - carX) < carWidth * 0.86f && Math.abs(obstacleY[i] - carY) < (oh2 + carHeight) * 0.43f) {
                playFeedback(FeedbackType.BOOM);
                randomOffset.offsetY = dpToPx(8f);
                randomOffset.offsetX = 0.4f;
                effects.burst(carX, getHeight() * 0.78f, 230f, 0xFFFF9F0A, 26);
                // Score here is the value from the previous step, because this step's score update
                // below is skipped.
                int finalScore = score;
                endGame(formatString(new Object[0], R.string.g_tiltracer_crash),
                        finalScore,
                        formatString(new Object[]{(int) distance, coinsCollected}, R.string.g_tiltracer_detail));
                // Returning at once stops coin moves, spawns and the score update for this step
                // after the game has ended.
                return;
            }
        }

        // move coins
        for (int i = coinCount - 1; i >= 0; i--) {
            // Coins move at full road speed with no weight, so they appear fixed to the road.
            coinY[i] += fallSpeed * DT;
            if (coinY[i] > h + dpToPx(20f)) {
                int last = coinCount - 1;
                coinCount = last;
                coinLane[i] = coinLane[last];
                coinY[i] = coinY[last];
                continue;
            }
            // Pickup uses a looser vertical limit (0.6 car heights) than obstacle collision; the
            // coin is removed with the same swap-with-last step as a despawn.
            if (Math.abs(laneToX(coinLane[i]) - carX) < carWidth * 0.8f && Math.abs(coinY[i] - carY) < carHeight * 0.6f) {
                coinsCollected++;
                playFeedback(FeedbackType.COIN, 0.6f);
                effects.burst(laneToX(coinLane[i]), coinY[i], 100f, 0xFFFFD24A, 6);
                effects.floatText(laneToX(coinLane[i]), coinY[i] - dpToPx(16f), "+10", 0xFFFFE27A);
                int last = coinCount - 1;
                coinCount = last;
                coinLane[i] = coinLane[last];
                coinY[i] = coinY[last];
            }
        }

        // spawn obstacles
        obstacleTimer -= DT * fallSpeed;
        // Because the timer drops by pixels scrolled, spawn spacing stays in road distance as
        // speed rises.
        if (obstacleTimer <= 0) {
            if (obstacleCount < MAX_OBSTACLES) {
                // pick a free lane (simple random)
                Arrays.fill(laneUsed, false);
                // Counts distinct lanes holding an obstacle within 3.5 car heights of the top, the
                // region where a new one would appear.
                int used = 0;
                for (int i = 0; i < obstacleCount; i++) {
                    if (obstacleY[i] < carHeight * 3.5f && !laneUsed[obstacleLane[i]]) {
                        laneUsed[obstacleLane[i]] = true;
                        used++;
                    }
                }
                // ensure at least one free lane
                if (used < LANE_COUNT - 1) {
                    // A spawn happens only while at most two lanes are taken, so a free lane is
                    // sure to exist for the stepping loop below, and after the spawn at least one
                    // lane near the top is still open.
                    int lane = rnd.nextInt(LANE_COUNT);
                    while (laneUsed[lane]) lane = (lane + 1) % LANE_COUNT;
                    obstacleLane[obstacleCount] = lane;
                    // About one spawn in five is a big truck, drawn 1.55 car heights tall and
                    // started higher up so it enters from off screen.
                    obstacleBig[obstacleCount] = rnd.nextInt(5) == 0;
                    obstacleY[obstacleCount] = -carHeight * (obstacleBig[obstacleCount] ? 1.6f : 1.1f);
                    obstacleWeight[obstacleCount] = PrefsHelper.randomFloat(rnd, 0.30f, 0.25f);
                    obstacleColor[obstacleCount] = PALETTE[rnd.nextInt(PALETTE.length)];
                    obstacleCount++;
                }
            }
            // Base gap in car heights falls from 3.4 at distance 0 to its floor of 1.5 at distance
            // 4750; the timer is reset even when the obstacle arrays were full.
            float den = Math.max(1.5f, 3.4f - distance / 2500f);
            obstacleTimer = PrefsHelper.randomScaled(rnd, 0.60f, 0.70f, den * carHeight);
        }

        // spawn coins
        coinTimer -= DT * fallSpeed;
        if (coinTimer <= 0) {
            // Starting from a random lane, steps to the next lane while any obstacle in the
            // current one is within 4 car heights of the top; if all four are blocked, four steps
            // bring it back to where it started.
            int lane = rnd.nextInt(LANE_COUNT);
            // avoid spawning directly in an obstacle's lane near top
            for (int attempt = 0; attempt < LANE_COUNT; attempt++) {
                boolean ok = true;
                for (int i = 0; i < obstacleCount; i++) {
                    if (obstacleLane[i] == lane && obstacleY[i] < carHeight * 4f) {
                        ok = false;
                        break;
                    }
                }
                if (ok) break;
                lane = (lane + 1) % LANE_COUNT;
            }
            // A train has 3 to 5 coins in the same lane, fewer if MAX_COINS is reached part way.
            int trainLen = 3 + rnd.nextInt(3);
            for (int i = 0; i < trainLen && coinCount < MAX_COINS; i++) {
                coinLane[coinCount] = lane;
                coinY[coinCount] = Interpolator2.offsetBy(i, carHeight, 0.7f, -dpToPx(20f));
                coinCount++;
            }
            // Next coin train is timed from screen height rather than car size.
            coinTimer = PrefsHelper.randomScaled(rnd, 0.80f, 0.90f, h);
        }

        // score update
        int proposed = (int) (distance / 5) + coinsCollected * 10;
        // Score is distance / 5 plus 10 per coin; distance 1234 with 7 coins gives 246 + 70 = 316.
        // updateScore is only called when the value changes.
        if (proposed != score) {
            score = proposed;
            updateScore(proposed);
        }
    }

    // ===== Rendering =====

    @Override public void drawGame(Canvas canvas) {
        // Draw order is background, scenery, road, curbs, lane dashes, coins, obstacles, player
        // and HUD, so each later layer covers the earlier ones.
        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (laneWidth <= 0) {
            layoutTrack();
            // Layout can still be empty on the first draw, so the car is centred as soon as the
            // track exists.
            carX = w / 2f;
        }
        final boolean night = isDarkTheme();

        // ---- Cached gradients ----
        if (bgGradient == null || cachedH != h || cachedNight != night) {
            // Gradients depend only on height and theme, so they are rebuilt only when either one
            // changes.
            bgGradient = new LinearGradient(0, 0, 0, h,
                    night ? 0xFF1F4A2C : 0xFF6CC062,
                    night ? 0xFF16361F : 0xFF4FA048,
                    Shader.TileMode.CLAMP);
            roadGradient = new LinearGradient(0, 0, 0, h,
                    night ? 0xFF2C2F3A : 0xFF4A4E5A,
                    night ? 0xFF22252E : 0xFF3C404B,
                    Shader.TileMode.CLAMP);
            cachedH = h;
            cachedNight = night;
        }

        // ---- Background ----
        final Paint paint = this.paint;
        // The colour is opaque black so the gradient draws at full alpha; the shader is cleared
        // afterwards because the same paint is shared by every draw call below.
        paint.setColor(0xFF000000);
        paint.setShader(bgGradient);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);

        // ---- Parallax scenery (hills / trees / isles) ----
        final float TILE = dpToPx(90f);
        // Scenery is laid out in square tiles along the scroll; offset gives the pixel shift
        // inside the current tile and tiles counts whole tiles already passed.
        final float offset = scrollOffset % TILE;
        final int tiles = (int) (scrollOffset / TILE);
        // Rows from -1 to one past the screen height cover the partly visible tiles at top and
        // bottom.
        for (int row = -1; row <= h / TILE + 1; row++) {
            // Tile identity is tiles - row, so when the scroll crosses a tile boundary the same
            // tileY moves down one row and its scenery keeps its place on the ground.
            final int tileY = tiles - row;
            final float y = row * TILE + offset;
            for (int side = 0; side < 2; side++) {
                // Left scatter band runs from the screen edge to 10dp short of the road, the right
                // band from 10dp past the road to the far edge; bands under 14dp wide are skipped.
                final float x0 = side == 0 ? 0 : trackLeft + trackWidth + dpToPx(10f);
                final float x1 = side == 0 ? trackLeft - dpToPx(10f) : w;
                final float scatterW = x1 - x0;
                if (scatterW < dpToPx(14f)) continue;
                final float cx = x0 + scatterW * (0.2f + IconRenderer2.hashFraction(tileY * 7 + side * 3) * 0.6f);
                final boolean isTree = IconRenderer2.hashFraction(tileY * 13 + side) > 0.45f;
                if (isTree) {
                    final float r = Math.min(dpToPx(22f), scatterW * 0.42f);
                    paint.setColor(0x33000000);
                    canvas.drawCircle(cx + r * 0.25f, y + r * 0.3f, r, paint);
                    iconRenderer.drawBall(cx, y, r, night ? 0xFF2F7A3E : 0xFF3E9A48, canvas, false);
                    paint.setColor(night ? 0x334FD06A : 0x447FE07A);
                    canvas.drawCircle(cx - r * 0.3f, y - r * 0.3f, r * 0.45f, paint);
                } else {
                    paint.setColor(night ? 0xFFE0A0C8 : 0xFFFFE27A);
                    canvas.drawCircle(cx, y, dpToPx(3f), paint);
                    paint.setColor(night ? 0xFF9AD0FF : 0xFFFF8AB0);
                    canvas.drawCircle(cx + dpToPx(9f), y + dpToPx(7f), dpToPx(2.6f), paint);
                }
            }
        }

        // ---- Road ----
        paint.setShader(roadGradient);
        // Black with the road gradient as shader, then the shader is cleared before the
        // solid-colour curbs.
        paint.setColor(0xFF000000);
        canvas.drawRect(trackLeft, 0, trackLeft + trackWidth, h, paint);
        paint.setShader(null);

        // curbs (red/white dashes)
        final float curbW = dpToPx(7f), dashH = dpToPx(26f);
        // Curb pattern repeats every two dash heights; starting one period above the top keeps the
        // partial dash at the top edge filled while it scrolls.
        float curbOffset = (scrollOffset % (dashH * 2));
        for (float y = -dashH * 2 + curbOffset; y < h; y += dashH * 2) {
            paint.setColor(0xFFE53935);
            canvas.drawRect(trackLeft - curbW, y, trackLeft, y + dashH, paint);
            canvas.drawRect(trackLeft + trackWidth, y, trackLeft + trackWidth + curbW, y + dashH, paint);
            paint.setColor(0xFFF4F4F4);
            canvas.drawRect(trackLeft - curbW, y + dashH, trackLeft, y + dashH * 2, paint);
            canvas.drawRect(trackLeft + trackWidth, y + dashH, trackLeft + trackWidth + curbW, y + dashH * 2, paint);
        }

        // lane dashes
        final float dashLen = dpToPx(30f), gap = dpToPx(26f);
        // Dividers sit on the LANE_COUNT - 1 inner lane borders only; the road edges are left to
        // the curbs.
        float dashOffset = (scrollOffset % (dashLen + gap));
        paint.setColor(night ? 0xCCDDE3EE : 0xE6FFFFFF);
        for (int lane = 1; lane < LANE_COUNT; lane++) {
            final float x = trackLeft + laneWidth * lane;
            for (float y = -(dashLen + gap) + dashOffset; y < h; y += dashLen + gap) {
                tempRect.set(x - dpToPx(2f), y, x + dpToPx(2f), y + dashLen);
                canvas.drawRoundRect(tempRect, dpToPx(2f), dpToPx(2f), paint);
            }
        }

        // ---- Coins ----
        for (int i = 0; i < coinCount; i++) {
            // Each coin's width scales by |cos| of time plus its index, from 0.25 to 1 of full
            // width, so coins appear to spin out of step with one another.
            final float cx = laneToX(coinLane[i]);
            final float spin = Math.abs((float) Math.cos(elapsedTime * 5f + i));
            final float squashX = 0.25f + 0.75f * spin;
            final float s = dpToPx(10f);
            iconRenderer.drawGlowCircle(cx, coinY[i], s * 2.2f, 1f, 0x55FFD24A, canvas);
            paint.setColor(0xFFB8860B);
            final float rx = s * squashX;
            tempRect.set(cx - rx, coinY[i] - s, cx + rx, coinY[i] + s);
            canvas.drawOval(tempRect, paint);
            // Horizontal inset is limited to 15% of the current width so a narrow coin still shows
            // an inner face.
            tempRect.inset(Math.min(tempRect.width() * 0.15f, dpToPx(1.6f)), dpToPx(1.6f));
            paint.setColor(0xFFFFD24A);
            canvas.drawOval(tempRect, paint);
            paint.setColor(0x88FFFFFF);
            canvas.drawCircle(cx - s * 0.3f * spin, coinY[i] - s * 0.35f, s * 0.22f, paint);
        }

        // ---- Obstacles ----
        for (int i = 0; i < obstacleCount; i++) {
            // Obstacles share the player's width; big ones are drawn 1.55 times taller, matching
            // the height used in the collision test.
            final float cx = laneToX(obstacleLane[i]);
            final float cy = obstacleY[i];
            final float ow = carWidth;
            final float oh = obstacleBig[i] ? carHeight * 1.55f : carHeight;
            drawCar(canvas, cx, cy, ow, oh, obstacleColor[i], obstacleBig[i], 0);
        }

        // ---- Player car ----
        final float pWheelL = Math.max(-12f, Math.min(12f, (carVelocity / (laneWidth * 5.5f)) * 12f));
        // Tilt angle is the velocity as a fraction of full-steer speed times 12 degrees, held
        // within ±12; half of full speed leans the car 6 degrees.
        drawCar(canvas, carX, getHeight() * 0.78f, carWidth, carHeight, 0xFFE53935, false, pWheelL);

        // ---- HUD ----
        final float cxScore = w / 2f;
        // Score sits in a glowing badge at top centre, the distance label at the left and the coin
        // count at the right.
        final float badge = dpToPx(44f);
        iconRenderer.drawGlowCircle(cxScore, dpToPx(40f), badge, 1f, 0x55FFD070, canvas);
        iconRenderer.drawLabel(canvas, String.valueOf(score), cxScore, dpToPx(40f), dpToPx(36f), 0xFFFFF4DC);
        iconRenderer.drawLabel(canvas, formatString(new Object[]{(int) distance}, R.string.g_tiltracer_metres), dpToPx(48f), dpToPx(40f), dpToPx(14f), 0xFFFFFFFF);
        // Coin icon next to the coin count
        final float coinIconX = w - dpToPx(52f);
        // Coin icon is a darker disc under a smaller gold one, matching the in-game coin colours.
        paint.setColor(0xFFB8860B);
        canvas.drawCircle(coinIconX - dpToPx(16f), dpToPx(40f), dpToPx(8f), paint);
        paint.setColor(0xFFFFD24A);
        canvas.drawCircle(coinIconX - dpToPx(16f), dpToPx(40f), dpToPx(6.5f), paint);
        iconRenderer.drawLabel(canvas, String.valueOf(coinsCollected), coinIconX + dpToPx(6f), dpToPx(40f), dpToPx(16f), 0xFFFFFFFF);
    }

    public void drawCar(Canvas canvas, float cx, float cy, float w, float h, int bodyColor, boolean truck, float wheelAngle) {
        // Rotation is about the car centre and bracketed by save and restore, so the tilt does not
        // carry over to later draws.
        canvas.save();
        canvas.rotate(wheelAngle, cx, cy);
        final float left = cx - w / 2f;
        final float top = cy - h / 2f;
        final Paint paint = this.paint;
        paint.setShader(null);

        // wheels
        paint.setColor(0xFF1A1C22);
        // Wheel pads stick out half a wheel width past each side of the body, at 20% and 80% of
        // the height.
        final float wheelW = w * 0.14f;
        final float wheelH = Math.min(h * 0.18f, w * 0.42f);
        for (int i = 0; i < 2; i++) {
            final float wy = i == 0 ? top + h * 0.2f : top + h * 0.8f;
            tempRect.set(left - wheelW * 0.5f, wy - wheelH / 2f, left + wheelW, wy + wheelH / 2f);
            canvas.drawRoundRect(tempRect, wheelW * 0.4f, wheelW * 0.4f, paint);
            tempRect.set(left + w - wheelW, wy - wheelH / 2f, left + w + wheelW * 0.5f, wy + wheelH / 2f);
            canvas.drawRoundRect(tempRect, wheelW * 0.4f, wheelW * 0.4f, paint);
        }

        if (truck) {
            // Truck layout: cab across the top 30% with a window strip, then a cargo bed from 32%
            // down to the bottom, slightly wider than the car.
            tempRect.set(left, top, left + w, top + h * 0.3f);
            iconRenderer.drawButton(w * 0.28f, bodyColor, canvas, tempRect, true);
            paint.setColor(0xCC1E2A3A);
            tempRect.set(left + wheelW, top + h * 0.08f, left + w * 0.86f, top + h * 0.17f);
            canvas.drawRoundRect(tempRect, w * 0.1f, w * 0.1f, paint);
            tempRect.set(left - w * 0.04f, top + h * 0.32f, left + w * 1.04f, top + h);
            iconRenderer.drawButton(w * 0.12f, 0xFFD8DEE8, canvas, tempRect, true);

            // cargo lines
            Backboard helper = this.pb;
            helper.linePaint.setShader(null);
            helper.linePaint.setStrokeWidth(Math.max(1f, dpToPx(1f)));
            helper.linePaint.setColor(0x33000000);
            for (int i = 1; i < 4; i++) {
                // Three lines for i = 1 to 3, each placed by MathUtil.scaledStep from the bed's
                // height and top.
                float Y = MathUtil.scaledStep(h * 0.68f, i, 4f,  top + h * 0.32f);
                canvas.drawLine(left + w * 0.1f, Y, left + w * 0.9f, Y, helper.linePaint);
            }
        } else {
            tempRect.set(left, top, left + w, top + h);
            // Car layout: rounded body, front windscreen, rear window, a highlight and a lighter
            // roof panel blended 15% toward white.
            iconRenderer.drawButton(w * 0.34f, bodyColor, canvas, tempRect, true);
            paint.setColor(0xCC1E2A3A);
            tempRect.set(left + w * 0.14f, top + h * 0.24f, left + w * 0.86f, top + h * 0.4f);
            canvas.drawRoundRect(tempRect, wheelW, wheelW, paint);
            tempRect.set(left + w * 0.18f, top + h * 0.7f, left + w * 0.82f, top + h * 0.8f);
            canvas.drawRoundRect(tempRect, w * 0.12f, w * 0.12f, paint);
            tempRect.set(MathUtil.setColorAndOffset(paint, 0x40FFFFFF, w, 0.2f, left), top + h * 0.26f, left + w * 0.5f, top + h * 0.31f);
            canvas.drawRoundRect(tempRect, w * 0.05f, w * 0.05f, paint);
            paint.setColor(ColorUtil.blend(bodyColor, 0.15f, 0xFFFFFFFF));
            tempRect.set(left + w * 0.16f, top + h * 0.42f, left + w * 0.84f, top + h * 0.68f);
            canvas.drawRoundRect(tempRect, w * 0.16f, w * 0.16f, paint);
            // player stripes
            if (bodyColor == 0xFFE53935) {
                // Two white stripes, one over the bonnet and one over the roof, drawn only for the
                // player's colour.
                paint.setColor(0xE6FFFFFF);
                canvas.drawRect(cx - w * 0.07f, top + h * 0.02f, cx + w * 0.07f, top + h * 0.24f, paint);
                canvas.drawRect(cx - w * 0.07f, top + h * 0.42f, cx + w * 0.07f, top + h * 0.68f, paint);
            }
        }

        // head lights and tail lights
        canvas.drawCircle(MathUtil.setColorAndOffset(paint, 0xFFFFF4B0, w, 0.22f, left), top + h * 0.04f + dpToPx(2f), w * 0.08f, paint);
        // Headlights sit near the top edge and tail lights near the bottom, so every car is drawn
        // facing up the screen.
        canvas.drawCircle(left + w * 0.78f, top + h * 0.04f + dpToPx(2f), w * 0.08f, paint);
        tempRect.set(MathUtil.setColorAndOffset(paint, 0xFFFF4A4A, w, 0.1f, left), top + h - dpToPx(4f), left + w * 0.3f, top + h - dpToPx(1.5f));
        canvas.drawRoundRect(tempRect, dpToPx(1f), dpToPx(1f), paint);
        tempRect.set(left + w * 0.7f, top + h - dpToPx(4f), left + w * 0.9f, top + h - dpToPx(1.5f));
        canvas.drawRoundRect(tempRect, dpToPx(1f), dpToPx(1f), paint);

        canvas.restore();
    }

    // ===== Layout & input =====

    public void layoutTrack() {
        // Road width is 84% of the screen width or the larger of 240dp and half the height,
        // whichever is smaller, then kept at least 24dp narrower than the screen.
        int w = getWidth(), h = getHeight();
        trackWidth = Math.min(w * 0.84f, Math.max(dpToPx(240f), h * 0.5f));
        final float margin = dpToPx(24f);
        trackWidth = Math.min(trackWidth, w - margin);
        trackLeft = (w - trackWidth) / 2f;
        // Car size follows lane width; with laneWidth 226.8 the car is about 131.5 wide and 243.3
        // tall.
        laneWidth = trackWidth / LANE_COUNT;
        carWidth = laneWidth * 0.58f;
        carHeight = carWidth * 1.85f;
    }

    public float laneToX(int lane) {
        return PrefsHelper.cellCenter(lane, 0.5f, laneWidth, trackLeft);
    }

    public boolean hasControlModes() {
        return true;
    }

    /**
     * touchSide is set only by which half of the view the active pointer is in; the distance from
     * the centre makes no difference.
     */
    @Override public void onTouch(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            int index = e.getActionIndex();
            // A new finger always takes over steering, even while another is still down.
            activePointerId = e.getPointerId(index);
            touchSide = e.getX(index) < getWidth() / 2f ? -1 : 1;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int index = e.findPointerIndex(activePointerId);
            // findPointerIndex gives -1 when the active pointer is not in this event, and then
            // touchSide is left as it was.
            if (index >= 0) touchSide = e.getX(index) < getWidth() / 2f ? -1 : 1;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            int index = e.getActionIndex();
            // When the active finger lifts, control moves to whichever of the first two pointers
            // is not the one lifting.
            if (e.getPointerId(index) == activePointerId) {
                int next = index == 0 ? 1 : 0;
                activePointerId = e.getPointerId(next);
                touchSide = e.getX(next) < getWidth() / 2f ? -1 : 1;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The last finger up or a cancelled gesture clears touch, so steering falls back to
            // tilt if tilt mode is on.
            touchSide = 0;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
        }
    }
    @Override public String[] getMenuItems() {
        // Without an accelerometer there is no mode menu and null is returned.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            return null;
        }
        // Order matters: tilt is entry 0, matching the getMode() == 0 tests used elsewhere for
        // tilt control.
        return new String[]{formatString(new Object[0], R.string.g_tiltracer_tilt), formatString(new Object[0], R.string.g_tiltracer_touch)};
    }

    @Override public String getHint() {
        // The no-sensor hint is checked first, so it is shown whatever mode is selected.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            return formatString(new Object[0], R.string.g_tiltracer_nosensor);
        }
        if (getMode() == 0) {
            return formatString(new Object[0], R.string.g_tiltracer_hint_tilt);
        }
        return formatString(new Object[0], R.string.g_tiltracer_hint_touch);
    }
}
