/*
 * Runs a tube-sorting puzzle in which each tube holds up to four colour indices into PALETTE,
 * filled from the bottom, with tubeSizes giving how many slots are in use. resetBoard advances and
 * saves the level after a win, then hands the colour count, a generation number and a level-seeded
 * Random to a background task on its own thread while ready stays false. The static helpers
 * (canMove, moveBalls, topRun, complete, allSolved, search, solve) work only on the arrays passed
 * to them and never read view fields. drawGame recomputes the layout on every frame and animates
 * selection lift, pours and wrong-tap shakes from timestamps, requesting frames until all of them
 * settle. onPlayTouch handles the undo and restart buttons, selection and pours, and pushes a
 * flattened snapshot before each pour so that undo can restore it through loadState.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

/**
 * Colour Sort (Water Sort) — pour balls between tubes until each tube holds a
 * single colour. 4-slot tubes; only the top run of one colour pours.
 */
public final class ColourSortView extends BaseGameView {

    /**
     * Flattened states use five ints per tube: the size followed by TUBE_CAP slots. canMove,
     * complete and moveBalls write this capacity as the literal 4.
     */
    private static final int TUBE_CAP = 4;
    /**
     * Board cells hold indices into this array, not colours, and drawing converts them with
     * PALETTE[index]. resetBoard caps the colour count at 12, which is the length of this array.
     */
    public static final int[] PALETTE = {
            -1754827, -291840, -141259, -8604862, -14975174, -14235942, -14790440, -7461718,
            -749647, -7513540, -7297874, -16742021
    };

    /**
     * Slot 0 is the undo button and slot 1 is restart. layoutTubes sets their labels and bounds,
     * and onPlayTouch dispatches on the index returned by hitTest.
     */
    public final ControlPanel buttons = new ControlPanel(2);
    public final Paint strokePaint8 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path tubePath = new Path();
    public final SharedPreferences prefs;
    public int level;

    /**
     * moveBalls and the undo step inside search write -1 into each slot they vacate, so slots at
     * or above a tube's size are not meaningful colours.
     */
    public int[][] tubes = new int[0][]; // tube -> colour per slot
    public int[] tubeSizes = new int[0]; // balls in tube (prefix of slots)
    /**
     * selectedTube is -1 when no tube is picked. moveCount counts successful pours and is not
     * reduced by undo.
     */
    public int tubeCount, moveCount, selectedTube = -1;
    /**
     * While ready is false the board is being generated, touches are ignored and drawGame shows
     * only the progress message and the buttons.
     */
    public boolean ready, solved;
    /**
     * unitSize is both the tube width and the height of one ball slot. ballOffset, at 0.55 units,
     * is how far a selected tube lifts.
     */
    public float unitSize, ballOffset;
    public final ArrayList<RectF> tubeRects = new ArrayList<>();
    /**
     * Each resetBoard increments this and passes the new value to the background task together
     * with the board request.
     */
    public int boardGeneration;
    public long startTime, elapsedTime;

    public final CardPainter tileDrawer = new CardPainter(getResources().getDisplayMetrics().density);
    public final SparseArray<Shader> shaderCache = new SparseArray<>();
    public final Matrix shaderMatrix = new Matrix();
    /**
     * Holds the current animated lift of each tube, eased every frame toward ballOffset for the
     * selected tube and toward zero for all others.
     */
    public float[] tubeOffsets = new float[0];
    /**
     * Zero means there was no previous animated frame, so the next frame uses a time step of zero
     * instead of a long idle gap.
     */
    public long lastFrameTime;
    /**
     * Pour animation state: source, target, number of balls moved and the drawn colour. pourFrom
     * and pourTo return to -1 once the 360 ms pour finishes.
     */
    public int pourFrom = -1, pourTo = -1, pourCount, pourColor;
    public long pourStartTime = 0;
    /**
     * The tube that shakes after an illegal pour. wrongStartTime times its 320 ms animation.
     */
    public int wrongTube = -1;
    public long wrongStartTime = 0;
    public final RectF tubeRect = new RectF();

    public ColourSortView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_coloursort", android.content.Context.MODE_PRIVATE);
        level = Math.max(1, prefs.getInt("level", 1));
        // A seedSource value replaces the saved level and is clamped to 1..99. Text that does not
        // parse gives level 1.
        if (seedSource != null) try { level = Math.max(1, Math.min(99, Integer.parseInt(seedSource.value))); } catch (NumberFormatException e) { level = 1; };
        strokePaint8.setStyle(Paint.Style.STROKE);
    }

    // --- pure board helpers ---------------------------------------------------

    public static boolean canMove(int[][] tubes, int[] sizes, int from, int to) {
        // A pour is legal when source and target differ, the source is non-empty, the target is
        // not full, and the target is either empty or has the same top colour as the source. Only
        // the top balls are compared; moveBalls decides how many balls actually move. For example,
        // a source [2,5] pours into a target [5] because both tops are 5.
        if (from != to) {
            int fromSize = sizes[from];
            if (fromSize != 0) {
                int toSize = sizes[to];
                if (toSize != 4) {
                    return toSize == 0 || tubes[to][toSize - 1] == tubes[from][fromSize - 1];
                }
            }
        }
        return false;
    }

    public static boolean complete(int[] tube, int size) {
        // A tube is complete only when it is full and its top run covers all four slots, so a
        // partly filled single-colour tube does not count.
        return size == 4 && topRun(tube, size) == 4;
    }

    public static int[] flatten(int[][] tubes, int[] sizes) {
        // Produces the same layout that onPlayTouch builds for history and that loadState reads
        // back. For example, three tubes give 15 ints, and tube 1's size sits at index 5.
        int[] state = new int[tubes.length * 5];
        for (int t = 0; t < tubes.length; t++) {
            int base = t * 5;
            state[base] = sizes[t];
            System.arraycopy(tubes[t], 0, state, base + 1, TUBE_CAP);
        }
        return state;
    }

    /** Length of the single-colour run at the top of a tube. */
    public static int topRun(int[] tube, int size) {
        // Counts downward from the top slot while the colour matches the top colour. For example,
        // [1,3,3] with size 3 starts at colour 3, reaches run 2, then stops at the 1, so it
        // returns 2.
        if (size == 0) {
            return 0;
        }
        int top = size - 1;
        int colour = tube[top];
        int run;
        for (run = 1; run < size && tube[top - run] == colour; run++) {}
        return run;
    }

    /** Depth-first search over moves; pours into occupied tubes are tried before pours into empty ones. */
    public static boolean search(int[][] tubes, int[] sizes, HashSet<String> seen, int[] budget, int depth) {
        // The solved check comes before the budget, so a winning state is still reported after the
        // budget runs out. budget is one shared counter that every recursive call decrements.
        if (allSolved(tubes, sizes)) {
            return true;
        }
        // Each expanded node uses one unit of budget. Once the count goes negative, or the depth
        // passes 300, this branch fails instead of recursing further.
        if (--budget[0] >= 0 && depth <= 300) {
            // Each tube becomes a string of letters from bottom to top. Sorting those strings
            // makes boards that differ only in tube order produce the same key, so seen prunes
            // such permutations.
            String[] keys = new String[tubes.length];
            for (int t = 0; t < tubes.length; t++) {
                StringBuilder builder = new StringBuilder(5);
                for (int s = 0; s < sizes[t]; s++) {
                    builder.append((char) (tubes[t][s] + 'a'));
                }
                keys[t] = builder.toString();
            }
            Arrays.sort(keys);
            // HashSet.add returns false for a key it already holds, so a state reached a second
            // time by any route is not expanded again.
            if (seen.add(String.join("|", keys))) {
                // Pass 0 tries only occupied targets and pass 1 tries only empty ones, so pours
                // onto matching colours are explored first.
                for (int pass = 0; pass < 2; pass++) {
                    for (int from = 0; from < tubes.length; from++) {
                        int fromSize = sizes[from];
                        // Empty tubes and completed tubes are never used as sources. Moving a
                        // finished tube can only undo progress.
                        if (fromSize != 0 && !complete(tubes[from], fromSize)) {
                            boolean singleRun = topRun(tubes[from], sizes[from]) == sizes[from];
                            for (int to = 0; to < tubes.length; to++) {
                                if (canMove(tubes, sizes, from, to)) {
                                    boolean wantOccupied = pass == 0;
                                    int toSize = sizes[to];
                                    // Pouring a whole single-colour tube into an empty one gains nothing.
                                    if (wantOccupied == (toSize > 0) && (toSize != 0 || !singleRun)) {
                                        // search mutates the arrays in place. The loop below pops
                                        // the moved balls back in reverse, restoring sizes and
                                        // slots exactly before the next candidate is tried.
                                        int moved = moveBalls(tubes, sizes, from, to);
                                        boolean found = search(tubes, sizes, seen, budget, depth + 1);
                                        for (int k = 0; k < moved; k++) {
                                            tubes[from][sizes[from]++] = tubes[to][--sizes[to]];
                                            tubes[to][sizes[to]] = -1;
                                        }
                                        if (found) {
                                            return true;
                                        }
                                        // After the undo, a size of zero means the target was
                                        // empty. Every empty tube gives the same sorted key, so
                                        // only one empty target is tried per source.
                                        if (sizes[to] == 0) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Solvability check: DFS over full states with canonicalised-tube memoisation. */
    public static boolean solve(int[][] tubes, int[] sizes) {
        // Works on clones so the caller's board is left unchanged by the in-place moves and undos
        // of search. The budget allows about 60000 node expansions.
        int[][] copy = new int[tubes.length][];
        for (int t = 0; t < tubes.length; t++) {
            copy[t] = tubes[t].clone();
        }
        return search(copy, sizes.clone(), new HashSet<>(), new int[]{60000}, 0);
    }

    /**
     * Every tube must be empty or complete. A board with no tubes therefore counts as solved.
     */
    public static boolean allSolved(int[][] tubes, int[] sizes) {
        for (int t = 0; t < tubes.length; t++) {
            int size = sizes[t];
            if (size != 0 && !complete(tubes[t], size)) {
                return false;
            }
        }
        return true;
    }

    // --- game -----------------------------------------------------------------

    @Override
    public final void handleTap() {
        // The base tap handling runs first. While the level is solved, the same tap also starts
        // the next level through resetBoard.
        super.handleTap();
        if (solved) {
            resetBoard();
        }
    }

    @Override
    public final void resetBoard() {
        // This reads solved before it is cleared below, which is how handleTap advances
        // the level. The level is saved only when it did not come from seedSource.
        if (solved) {
            level++;
            if (seedSource == null) prefs.edit().putInt("level", level).apply();
        }
        ready = false;
        solved = false;
        selectedTube = -1;
        history.clear();
        moveCount = 0;
        elapsedTime = 0;
        // The generation number and the colour count are fixed here before the background task
        // starts.
        int gen = ++boardGeneration;
        // Two levels share each colour count. Levels 1 and 2 give 3 colours, level 3 gives 4, and
        // from level 19 onward the count stays at 12, the size of PALETTE.
        int colours = Math.min(12, (level - 1) / 2 + 3);
        Random rng = createRandom(level * 16);
        // The task runs on a named thread that requests a 4 MB stack. Until it completes, ready
        // stays false and the view ignores play touches.
        new Thread(null, new BackgroundTask3(this, colours, gen, rng, (byte) 5), "coloursort", 4 * 1024 * 1024).start();
    }

    /**
     * The restart button reloads this flattened state and clears the history.
     */
    public int[] initialState = new int[0];

    /**
     * A stack of flattened snapshots, one pushed before each pour. Undo removes and loads the most
     * recent one.
     */
    public final ArrayList<int[]> history = new ArrayList<>();

    public final void loadState(int[] state) {
        // Inverse of flatten. It allocates new arrays sized from state.length / 5 instead of
        // writing into the current ones, so tubeCount can change between boards.
        tubeCount = state.length / 5;
        tubes = new int[tubeCount][TUBE_CAP];
        tubeSizes = new int[tubeCount];
        for (int t = 0; t < tubeCount; t++) {
            tubeSizes[t] = state[t * 5];
            System.arraycopy(state, t * 5 + 1, tubes[t], 0, TUBE_CAP);
        }
    }

    /**
     * Left edge of the button column in landscape. For example, with a width of 1000 px and a
     * density of 1, it returns 1000 - 10 - min(170, 240) = 820.
     */
    public final float buttonColumnX() {
        return getWidth() - dp(10) - Math.min(dp(170), getWidth() * 0.24f);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout runs on every frame, so tubeRects, unitSize and ballOffset always match the
        // current view size and tube count.
        layoutTubes();
        float w = getWidth(), h = getHeight();
        boolean dark = isDarkMode();
        float hudCenterX = w / 2f;
        // The 1.15 width-to-height ratio is the same landscape test that layoutTubes uses. In
        // landscape the HUD is centred over the button column.
        if (getWidth() > getHeight() * 1.15f) {
            hudCenterX = (buttonColumnX() + w - dp(10)) / 2f;
        }
        // hudRadius is used as the maximum width passed to drawFittedText for the status line.
        float hudRadius = (getWidth() > getHeight() * 1.15f) ? (w - dp(10) - buttonColumnX()) : (w - dp(20));
        tileDrawer.drawBackground(canvas, (int) w, (int) h, dark, 0);
        drawLabel(canvas, getLocalizedString(new Object[]{level}, R.string.game_level), hudCenterX, dp(20), dp(18), dark ? 0xFFF4DA94 : 0xFF8A5E12);

        if (!ready) {
            float msgCenterX = w / 2f;
            if (getWidth() > getHeight() * 1.15f) {
                msgCenterX = buttonColumnX() / 2f;
            }
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.game_making), msgCenterX, getHeight() / 2f, dp(17),
                    getColorCompat(R.color.tg_text_secondary));
            drawButtons(canvas, dark);
            return;
        }

        // Guidance line between HUD and the tube field.
        // Stuck: no tube can pour anywhere except a lone run into an empty tube.
        boolean stuck = !solved;
        // Uses the same move filter as search. The player is stuck when no incomplete tube has a
        // legal pour other than moving a whole single-colour tube into an empty one.
        if (!solved) {
            search:
            for (int from = 0; from < tubeCount; from++) {
                if (complete(tubes[from], tubeSizes[from])) continue;
                for (int to = 0; to < tubeCount; to++) {
                    if (canMove(tubes, tubeSizes, from, to)
                            && (tubeSizes[to] != 0 || topRun(tubes[from], tubeSizes[from]) != tubeSizes[from])) {
                        stuck = false;
                        break search;
                    }
                }
            }
        }
        String status = null;
        if (stuck) {
            status = getLocalizedString(new Object[0], R.string.g_coloursort_stuck);
        } else if (level <= 2 && history.isEmpty()) {
            status = getLocalizedString(new Object[0], R.string.g_coloursort_hint);
        }
        if (status != null) {
            if (getWidth() > getHeight() * 1.15f) {
                UiParcelUtils.drawFittedText(hudCenterX, dp(36), hudRadius, dp(13), dark ? 0xFFB9CDEB : 0xFF3D557F, this, canvas, status);
            } else {
                UiParcelUtils.drawFittedText(hudCenterX, dp(40), hudRadius, dp(13), dark ? 0xFFB9CDEB : 0xFF3D557F, this, canvas, status);
            }
        }

        if (tubeOffsets.length != tubeCount) tubeOffsets = new float[tubeCount];
        long nowFrame = SystemClock.uptimeMillis();
        // The time step is capped at 0.05 s so that a long gap between frames cannot jump an
        // animation.
        float dtFrame = lastFrameTime == 0 ? 0f : Math.min(0.05f, (nowFrame - lastFrameTime) / 1000f);
        lastFrameTime = nowFrame;
        // At about 60 fps the step is about 0.0167 s, which gives a factor of about 0.27 per
        // frame. The factor never exceeds 1.
        float easeFactor = Math.min(1f, dtFrame * 16f);
        boolean tubesMoving = false;
        for (int i = 0; i < tubeCount; i++) {
            float targetOff = (i == selectedTube) ? ballOffset : 0;
            tubeOffsets[i] = MathUtils3.blend(targetOff, tubeOffsets[i], easeFactor, tubeOffsets[i]);
            // An offset within half a pixel of its target snaps to it. Otherwise the frame is
            // marked as moving so that another frame is requested.
            if (Math.abs(targetOff - tubeOffsets[i]) > 0.5f) tubesMoving = true;
            else tubeOffsets[i] = targetOff;
        }

        // A pour lasts 360 ms, and pourStartTime of 0 stands for no pour. Once it finishes,
        // clearing pourFrom and pourTo stops the per-tube pour drawing.
        float tPour = pourStartTime == 0 ? 1f : (nowFrame - pourStartTime) / 360f;
        if (tPour < 1f) tubesMoving = true; else { pourFrom = -1; pourTo = -1; }

        // r is the drawn height of one ball slot, slightly smaller than a unit.
        float r = unitSize * 0.95f;
        int accent = getColorCompat(R.color.tg_accent);

        for (int i = 0; i < tubeCount; i++) {
            if (i >= tubeRects.size()) break;
            RectF tube = tubeRects.get(i);
            float shakeX = 0;
            // The shake completes three sine cycles in 320 ms, and its amplitude falls linearly
            // from 5 dp to zero.
            if (i == wrongTube) {
                float tWrong = (nowFrame - wrongStartTime) / 320f;
                if (tWrong < 1f) {
                    tubesMoving = true;
                    float osc = (float) Math.sin(tWrong * Math.PI * 6.0);
                    shakeX = osc * dp(5) * (1f - tWrong);
                }
            }

            // Base shadow
            fillPaint.setShader(null);
            fillPaint.setColor(dark ? 0x40000000 : 0x22000000);
            boundsRect.set(MathUtil.labelY(unitSize, 0.1f, tube.left, shakeX), tube.bottom - dp(3), tube.right - unitSize * 0.1f + shakeX, tube.bottom + dp(5));
            canvas.drawOval(boundsRect, fillPaint);

            // The glass tube lifts by ballOffset when selected.
            tubeRect.set(tube);
            tubeRect.offset(shakeX, -tubeOffsets[i]);
            float cornerR = tubeRect.width() / 2f;

            // Coloured glow under the top layer
            if (tubeSizes[i] > 0) {
                float glowY = PrefsHelper.centeredStart(Math.min(tubeSizes[i], 4), r, 2f, tubeRect.bottom);
                Shapes.drawGlow(tubeRect.centerX(), glowY, tubeRect.width() * 1.25f, dark ? 0.32f : 0.18f,
                        PALETTE[tubes[i][tubeSizes[i] - 1]], canvas);
            }

            // Background empty glass well inside the tube
            radii[3] = radii[2] = radii[1] = radii[0] = dp(3);
            radii[7] = radii[6] = radii[5] = radii[4] = cornerR;
            tubePath.reset();
            tubePath.addRoundRect(tubeRect, radii, Path.Direction.CW);
            fillPaint.setColor(dark ? 0x1CFFFFFF : 0x80FFFFFF);
            canvas.drawPath(tubePath, fillPaint);
            
            // The balls in this tube render at the raised position
            canvas.save();
            // Clipping to the tube outline lets the full-width ball rectangles follow the rounded
            // bottom.
            canvas.clipPath(tubePath);
            
            // Draw balls bottom-to-top
            float ballsToDraw = tubeSizes[i];
            int incomingColor = 0;
            
            // On the target, tLate stays below zero for the first 20% of the pour, and the fill
            // rises over the rest of it. For example, a pour of 2 balls into a tube that now holds
            // 4 draws from 2 up to 4 balls.
            if (i == pourTo && tPour < 1f) {
                float tLate = (tPour - 0.2f) / 0.8f;
                float eased = ColorUtil.easeOut(tLate);
                ballsToDraw = (tubeSizes[i] - pourCount) + eased * pourCount;
            } else if (i == pourFrom && tPour < 1f) {
                float tEarly = tPour / 0.7f;
                float eased = 1f - ColorUtil.easeOut(tEarly);
                ballsToDraw += pourCount * eased;
                incomingColor = pourColor;
            }
            
            for (int level = 0; level < TUBE_CAP; level++) {
                if (level >= ballsToDraw) break;
                int ballColor = (level < tubeSizes[i]) ? PALETTE[tubes[i][level]] : incomingColor;
                float cy = tubeRect.bottom - level * r;
                // filled is below 1 only for a partly drawn top ball during a pour. It scales how
                // high that ball's fill reaches.
                float filled = Math.min(1f, ballsToDraw - level);
                float fillTop = cy - filled * r;

                // Base fill, clipped by the tube path
                fillPaint.setColor(Color.BLACK);
                // One gradient is cached per colour. It is built across a width of 1 and stretched
                // to the tube's width and left edge through the local matrix on each draw.
                Shader shader = shaderCache.get(ballColor);
                if (shader == null) {
                    int highlight = ColorUtil.blend(ballColor, 0.25f, Color.BLACK);
                    int bright = ColorUtil.blend(ballColor, 0.3f, Color.WHITE);
                    int white = ColorUtil.blend(ballColor, 0.3f, Color.BLACK);
                    shader = new LinearGradient(
                            0, 0, 1, 0,
                            new int[] { highlight, bright, ballColor, white },
                            new float[] { 0f, 0.30f, 0.65f, 1f },
                            Shader.TileMode.CLAMP);
                    shaderCache.put(ballColor, shader);
                }
                shaderMatrix.setScale(tubeRect.width(), 1f);
                shaderMatrix.postTranslate(tubeRect.left, 0f);
                shader.setLocalMatrix(shaderMatrix);
                
                fillPaint.setShader(shader);
                canvas.drawRect(tubeRect.left, fillTop, tubeRect.right, cy + 1f, fillPaint);
                fillPaint.setShader(null); 

                // Small translucent flecks for texture
                fillPaint.setColor(0x50FFFFFF);
                for (int flecI = 0; flecI < 3; flecI++) {
                    // Fleck positions and sizes depend only on the slot, tube and fleck indices,
                    // never on time.
                    float fy = cy - (IconRenderer2.hashFraction(level * 7 + i * 31 + flecI)) * (cy - fillTop);
                    float fx = tubeRect.left + (0.3f + 0.45f * IconRenderer2.hashFraction(level * 5 + i * 17 + flecI + 90)) * tubeRect.width();
                    float fr = tubeRect.width() * (0.03f + 0.03f * IconRenderer2.hashFraction(level * 3 + flecI + i));
                    canvas.drawCircle(fx, fy, fr, fillPaint);
                }

                // On the topmost ball, render a single translucent glossy highlight band
                if (level + 1 >= ballsToDraw) {
                    int topColor = ColorUtil.blend(ballColor, 0.45f, Color.WHITE);
                    fillPaint.setColor(topColor);
                    canvas.drawRect(
                            tubeRect.left, fillTop,
                            tubeRect.right, fillTop + Math.max(dp(2.5f), r * 0.11f),
                            fillPaint);

                    // Thin highlight line at the surface
                    fillPaint.setColor(0x66FFFFFF);
                    canvas.drawRect(
                            MathUtils3.fractionOfWidth(tubeRect, 0.2f, tubeRect.left), fillTop,
                            tubeRect.right - tubeRect.width() * 0.2f, fillTop + dp(1.2f),
                            fillPaint);
                }
            }
            canvas.restore();

            // Render tube highlight / shine glass on the exterior
            fillPaint.setColor(dark ? 0x40FFFFFF : 0x80FFFFFF);
            float stripLeft = MathUtils3.fractionOfWidth(tubeRect, 0.12f, tubeRect.left);
            boundsRect.set(stripLeft, tubeRect.top + dp(6), MathUtils3.fractionOfWidth(tubeRect, 0.22f, tubeRect.left), tubeRect.bottom - cornerR);
            canvas.drawRoundRect(boundsRect, boundsRect.width()/2f, boundsRect.width()/2f, fillPaint);
            
            fillPaint.setColor(dark ? 0x26FFFFFF : 0x55FFFFFF);
            boundsRect.set(tubeRect.right - tubeRect.width() * 0.16f, tubeRect.top + dp(8), tubeRect.right - tubeRect.width() * 0.11f, tubeRect.bottom - cornerR * 1.2f);
            canvas.drawRoundRect(boundsRect, boundsRect.width()/2f, boundsRect.width()/2f, fillPaint);

            // Draw tube glass structural outline using outer matching radius
            boolean isSolved = complete(tubes[i], tubeSizes[i]);
            strokePaint8.setStyle(Paint.Style.STROKE);
            if (!isSolved) {
                strokePaint8.setStrokeWidth(dp(4));
                strokePaint8.setColor(dark ? 0x228FC8FF : 0x284A5370);
                canvas.drawPath(tubePath, strokePaint8);
            }

            strokePaint8.setStrokeWidth(dp(isSolved ? 3 : 1.6f));
            strokePaint8.setColor(isSolved ? accent : (dark ? 0xB3DDEBFF : 0x994A5370));
            canvas.drawPath(tubePath, strokePaint8);

            // Mouth lip / rim that juts out
            boundsRect.set(tubeRect.left - dp(4), tubeRect.top - dp(3), tubeRect.right + dp(4), tubeRect.top + dp(4));
            fillPaint.setColor(isSolved ? accent : (dark ? 0x66C8D8F0 : 0xCCAEB8CE));
            canvas.drawRoundRect(boundsRect, dp(3.5f), dp(3.5f), fillPaint);
            strokePaint8.setStrokeWidth(dp(1.2f));
            strokePaint8.setColor(dark ? 0xCCFFFFFF : 0xB3FFFFFF);
            canvas.drawRoundRect(boundsRect, dp(3.5f), dp(3.5f), strokePaint8);
            
            // Glossy top rim highlight
            fillPaint.setColor(0x99FFFFFF);
            canvas.drawRect(boundsRect.left + dp(4), boundsRect.top + dp(1.5f), boundsRect.centerX(), boundsRect.top + dp(2.6f), fillPaint);

            if (isSolved) {
                // Marker drawn just above the mouth of a completed tube
                float tw = tubeRect.width();
                boundsRect.set(
                        MathUtils3.fractionOfWidth(tubeRect, 0.14f, tubeRect.left),
                        tubeRect.top - dp(15),
                        tubeRect.right - tw * 0.14f,
                        tubeRect.top - dp(1));
                Shapes.fillRounded(dp(3), 0xFFB9824F, canvas, boundsRect, true);
            }
        }

        // Animate the pour as a stream arcing over the gap from source to target.
        if (tPour < 1f && pourFrom >= 0 && pourTo >= 0
                && pourFrom < tubeRects.size() && pourTo < tubeRects.size()) {
            RectF from = tubeRects.get(pourFrom), to = tubeRects.get(pourTo);
            float sx = from.centerX(), sy = from.top - tubeOffsets[pourFrom];
            float tx = to.centerX(), ty = to.top;
            float landY = to.bottom - (tubeSizes[pourTo] - pourCount) * r;
            float midX = (sx + tx) / 2f, midY = Math.min(sy, ty) - ballOffset * 1.8f;
            // The stroke width stays full for the first 70% of the pour, then shrinks to zero.
            float pourAlpha = tPour < 0.7f ? 1f : 1f - (tPour - 0.7f) / 0.3f;
            pourPath.reset();
            pourPath.moveTo(sx, sy);
            pourPath.quadTo(midX, midY, tx, ty);
            pourPath.lineTo(tx, landY);
            strokePaint8.setStyle(Paint.Style.STROKE);
            strokePaint8.setStrokeCap(Paint.Cap.ROUND);
            strokePaint8.setStrokeWidth(Math.max(dp(3), unitSize * 0.16f) * pourAlpha);
            strokePaint8.setColor(pourColor);
            canvas.drawPath(pourPath, strokePaint8);
            // strokePaint8 also draws the tube outlines, so the cap is set back after the stream
            // is drawn.
            strokePaint8.setStrokeCap(Paint.Cap.BUTT);
        }

        drawButtons(canvas, dark);
        // While anything is animating, frames keep being requested. When everything is idle, the
        // frame clock resets so the next animation starts from a zero step.
        if (tubesMoving) postInvalidateOnAnimation();
        else lastFrameTime = 0;
    }
    public final Path pourPath = new Path();
    public final float[] radii = new float[8];

    public final void drawButtons(Canvas canvas, boolean dark) {
        for (int i = 0; i < buttons.bounds.length; i++) {
            // Slots without a label are skipped and draw no pill.
            if (buttons.labels[i] == null) continue;
            RectF r = buttons.bounds[i];
            tileDrawer.drawPill(canvas, r, false, dark, 0, 0);
            float textSize = dp(15);
            textPaint.setTextSize(textSize);
            float targetWidth = r.width() - dp(14);
            String text = buttons.labels[i];
            float mw = textPaint.measureText(text);
            // Text that is too wide shrinks in proportion to fit. For example, a label 200 px wide
            // with a 100 px target is drawn at half of 15 dp.
            if (mw > targetWidth && mw > 0 && targetWidth > 0) {
                textSize *= targetWidth / mw;
            }
            drawLabel(canvas, text, r.centerX(), r.centerY(), textSize, dark ? 0xFFF3E2B0 : 0xFF2B3350);
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only finger-up events count, and nothing responds while a board is being generated.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || !ready) return;
        layoutTubes();
        float x = event.getX(), y = event.getY();
        int b = buttons.hitTest(x, y);
        if (b == 0) {
            // Undo loads the latest snapshot, clears the selection and cancels any running pour
            // animation. moveCount is left unchanged.
            if (!history.isEmpty()) { loadState(MathUtils3.removeFromEnd(1, history)); selectedTube = -1; pourStartTime = 0; notifyState(FeedbackType.WATER_POUR); }
            return;
        }
        // Restart returns to the first board of this level and drops all undo history.
        if (b == 1) { loadState(initialState); history.clear(); selectedTube = -1; pourStartTime = 0; notifyState(FeedbackType.WATER_POUR); return; }

        int tapped = -1;
        for (int i = 0; i < tubeRects.size(); i++) {
            RectF r = tubeRects.get(i);
            // Padding guarantees a touch target at least 44 dp wide. For example, a tube 20 dp
            // wide gets 12 dp on each side. The vertical range also covers the lifted position.
            // When targets overlap, the later tube wins.
            float pad = Math.max(dp(8), (dp(44) - r.width()) / 2f);
            if (x >= r.left - pad && x <= r.right + pad
                    && y >= r.top - ballOffset - dp(16) && y <= r.bottom + dp(16)) tapped = i;
        }
        // A tap outside every tube clears the selection.
        if (tapped < 0) { selectedTube = -1; return; }
        if (selectedTube < 0) {
            // Only a non-empty tube can be selected as a source.
            if (tubeSizes[tapped] > 0) { selectedTube = tapped; notifyState(FeedbackType.TAP); }
            return;
        }
        if (selectedTube == tapped) { selectedTube = -1; return; }
        if (canMove(tubes, tubeSizes, selectedTube, tapped)) {
            // This snapshot uses the same five-ints-per-tube layout as flatten, and it is taken
            // before the pour so undo can restore the earlier board.
            int[] snapshot = new int[tubeCount * 5];
            for (int t = 0; t < tubeCount; t++) {
                snapshot[t * 5] = tubeSizes[t];
                System.arraycopy(tubes[t], 0, snapshot, t * 5 + 1, TUBE_CAP);
            }
            history.add(snapshot);
            moveCount++;
            int src = selectedTube;
            int amount = moveBalls(tubes, tubeSizes, src, tapped);
            selectedTube = -1;
            pourFrom = src; pourTo = tapped; pourCount = amount;
            // The stream and any burst use the target's new top colour, which is the colour that
            // was poured.
            pourColor = PALETTE[tubes[tapped][tubeSizes[tapped] - 1]];
            pourStartTime = SystemClock.uptimeMillis();
            RectF pourTarget = tubeRects.get(tapped);
            // A tube completed by this pour gets its own particle burst at its mouth.
            if (complete(tubes[tapped], tubeSizes[tapped])) particles.burst(pourTarget.centerX(), pourTarget.top, 180f, pourColor, 16);
            if (allSolved(tubes, tubeSizes)) {
                solved = true;
                // elapsedTime is frozen here, so getHelpInfo reports a fixed time after the win.
                elapsedTime = getElapsedMillis() - startTime;
                for (int i = 0; i < tubeCount; i++) {
                    RectF r = tubeRects.get(i);
                    // Each non-empty tube bursts in its bottom colour, which matches its whole
                    // contents once the board is solved.
                    if (tubeSizes[i] > 0) particles.burst(r.centerX(), r.centerY(), 220f, PALETTE[tubes[i][0]], 10);
                }
                showLevelComplete(getLocalizedString(new Object[]{level}, R.string.g_coloursort_cleared), getLocalizedString(new Object[0], R.string.g_coloursort_next));
            } else {
                notifyState(FeedbackType.WATER_POUR);
                // A tube was just completed: run a follow-up once the pour animation has finished.
                if (complete(tubes[tapped], tubeSizes[tapped])) postDelayed(new DispatchRunnable2(this, (byte) 17), 360L);
            }
        } else {
            notifyState(FeedbackType.WRONG);
            wrongTube = tapped;
            wrongStartTime = SystemClock.uptimeMillis();
            // After an illegal pour, the tapped tube becomes the new selection if it has balls;
            // otherwise nothing is selected.
            selectedTube = (tubeSizes[tapped] > 0) ? tapped : -1;
        }
    }

    /** Pour top run from {@code from} into {@code to}; returns units moved. */
    public static int moveBalls(int[][] tubes, int[] sizes, int from, int to) {
        // Moves the top run, limited by free space. For example, a source [1,2,2] into a target
        // holding 3 balls has a run of 2 but only 1 free slot, so 1 ball moves. Legality is not
        // checked here; both callers check canMove first.
        int count = Math.min(topRun(tubes[from], sizes[from]), 4 - sizes[to]);
        for (int n = 0; n < count; n++) {
            tubes[to][sizes[to]++] = tubes[from][--sizes[from]];
            tubes[from][sizes[from]] = -1;
        }
        return count;
    }

    public final void layoutTubes() {
        float usableW = getWidth(), usableH = getHeight();
        float padding = dp(10), margin = dp(48);
        
        // Labels are reassigned on every layout call, so they follow the current locale's strings.
        buttons.labels[0] = getLocalizedString(new Object[0], R.string.g_coloursort_undo);
        buttons.labels[1] = getLocalizedString(new Object[0], R.string.g_coloursort_restart);

        float regionTop, layoutAreaW, layoutAreaH;
        int layoutRows;
        // In landscape, the buttons stack at the bottom of the right column and the tubes stay in
        // one row. In portrait, the buttons form a row along the bottom and the tubes may use up
        // to three rows.
        if (getWidth() > getHeight() * 1.15f) {
            float centerX = buttonColumnX();
            float startY = usableH - padding - margin * 2 - dp(8);
            for (int i = 0; i < buttons.bounds.length; i++) {
                float offset = PrefsHelper.cellCenter(margin, dp(8), i, startY);
                buttons.bounds[i].set(centerX, offset, usableW - padding, offset + margin);
            }
            layoutAreaW = centerX - padding * 2;
            layoutAreaH = usableH - padding * 2;
            regionTop = padding;
            layoutRows = 1;
        } else {
            layoutAreaW = usableW - padding * 2;
            float buttonRadius = Math.min(layoutAreaW, dp(360));
            float centerY = usableH - padding;
            buttons.layout((usableW - buttonRadius) / 2.0f, centerY - margin, (usableW + buttonRadius) / 2.0f, centerY, dp(10));
            
            float topY = dp(44);
            regionTop = topY;
            layoutAreaH = Math.max(dp(40), usableH - padding * 2 - margin - topY);
            layoutRows = 3;
        }

        // How big can a tube be? Width and height cap it (tubes are 4.25 units tall).
        float biggestUnit = 0;
        int currentRows = 1;
        // Each row count is tried and the largest unit wins, but a later count must beat the best
        // so far by more than half a pixel. For example, with a 340 by 500 area and 10 tubes, one
        // row gives 22.4, two rows give 44.9 and three rows give 34.4, so two rows are chosen.
        for (int local = 1; local <= layoutRows; local++) {
            int tubesPerRow = Math.max(1, (tubeCount + local - 1) / local);
            float u1 = Math.min(layoutAreaW / tubesPerRow * 0.66f, layoutAreaH / local / 4.85f);
            u1 = Math.min(u1, dp(64));
            if (u1 > biggestUnit + 0.5f) {
                biggestUnit = u1;
                currentRows = local;
            }
        }
        int rows = currentRows;
        unitSize = biggestUnit;
        ballOffset = unitSize * 0.55f;
        float slotHeight = unitSize * 4.25f;
        // slotWidth is the number of tubes per full row, rounded up.
        int slotWidth = Math.max(1, (tubeCount + rows - 1) / rows);
        float rowHeight = layoutAreaH / rows;
        
        while (tubeRects.size() < tubeCount) {
            tubeRects.add(new RectF());
        }
        while (tubeRects.size() > tubeCount) {
            tubeRects.remove(tubeRects.size() - 1);
        }
        
        for (int t = 0; t < tubeCount; t++) {
            int local = t / slotWidth;
            // The last row may hold fewer tubes, and its tubes spread across the full width.
            int rowCount = Math.min(slotWidth, tubeCount - local * slotWidth);
            float cx = PrefsHelper.cellCenter(t % slotWidth, 0.5f, layoutAreaW / rowCount, padding);
            float baseY = local * rowHeight + regionTop;
            float lift = ballOffset / 2f;
            // Each tube is pushed down by half a lift so that a selected tube still fits within
            // its row.
            float y = lift + MathUtils3.centerIn(rowHeight, slotHeight, 2f, baseY);
            
            RectF r = tubeRects.get(t);
            r.set(cx - unitSize / 2f, y, cx + unitSize / 2f, y + slotHeight);
        }
    }

    @Override
    public final GameResult getHelpInfo() {
        // The time is frozen after a win, runs live during play, and is zero while a board is
        // generating. moveCount fills both count fields.
        long curTime = solved ? elapsedTime : (ready ? getElapsedMillis() - startTime : 0);
        return new GameResult(solved, curTime, moveCount, moveCount);
    }
}
