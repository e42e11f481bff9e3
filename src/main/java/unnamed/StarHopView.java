/*
 * Runs a touch-driven Chinese-checkers game on a 121-cell star board for 2, 3 or 6 seats, some of
 * which can be computer-controlled. A static initializer builds the lattice, the neighbour table
 * and the six star points once, while each game's state lives in owner and the turn fields.
 * resetBoard places the marbles, onPlayTouch drives human selection, steps and hop chains through
 * updateHints, and endTurn checks for a win and the move limit, then passes the turn to the next
 * seat that can move. AI seats start a worker thread on a board snapshot, and a hopPath is played
 * back hop by hop through onHopStep. drawGame calls layoutBoard, which caches pixel positions per
 * view size, and gameSerial lets delayed work detect that it is stale.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

// Star hop (Chinese checkers): step or jump marbles across the six-pointed star
// until every cell of the opposite point is filled.
public final class StarHopView extends BaseGameView {

    /**
     * Axial coordinates of each cell, in row-major scan order (r outer, q inner) from the static
     * initializer; the third cube coordinate is always -q-r.
     */
    public static final int[] hexQ = new int[121];
    public static final int[] hexR = new int[121];
    // Six neighbour cells per cell, one per direction; -1 = off board.
    public static final int[][] neighbors;

    // The six star points (ten cells each), ordered by their angle around the board centre.
    public static final int[][] sectorLines = new int[6][10];
    public static final int[] sectorCorners = new int[6];
    public static final int[] sectorOf = new int[121];
    /**
     * Axial offsets for the six directions; direction (d + 3) % 6 reverses d, and following the
     * same d twice from a cell reaches the cell a jump lands on.
     */
    public static final int[] dirDq = {1, 1, 0, -1, -1, 0};
    public static final int[] dirDr = {0, -1, -1, 0, 1, 1};
    static {
        // Maps (q+8, r+8) to a cell index, with -1 for lattice points outside the star, so
        // neighbour lookups can index it for any q and r in -8..8.
        int[][] grid = new int[17][17];
        int count = 0;
        for (int r = -8; r <= 8; r++) {
            for (int q = -8; q <= 8; q++) {
                int s = -q - r;
                // A cell is in the star when it lies in either of two overlapping 91-cell
                // triangles; their union is the 61 shared hexagon cells plus six 10-cell points,
                // 121 in all.
                boolean small = q >= -4 && r >= -4 && s >= -4;
                boolean big = q <= 4 && r <= 4 && s <= 4;
                grid[q + 8][r + 8] = -1;
                if (small || big) {
                    hexQ[count] = q;
                    hexR[count] = r;
                    grid[q + 8][r + 8] = count;
                    count++;
                }
            }
        }
        neighbors = new int[121][6];
        for (int i = 0; i < 121; i++) {
            for (int d = 0; d < 6; d++) {
                int q = hexQ[i] + dirDq[d];
                int r = hexR[i] + dirDr[d];
                // Coordinates outside the 17×17 range give -1 directly, and inside it the grid
                // yields -1 for non-star points, so every entry is a cell index or -1.
                neighbors[i][d] = (q < -8 || q > 8 || r < -8 || r > 8) ? -1 : grid[q + 8][r + 8];
            }
        }
        int[][] byDomain = new int[6][10];
        int[] fill = new int[6];
        for (int i = 0; i < 121; i++) {
            int q = hexQ[i], r = hexR[i], s = -q - r;
            // A star cell can have only one coordinate beyond ±4, so each point cell gets exactly
            // one point index and hexagon cells get -1; for example (q,r)=(6,-2) has q>4 and goes
            // to point 0.
            int star = q > 4 ? 0 : r > 4 ? 1 : s > 4 ? 2 : q < -4 ? 3 : r < -4 ? 4 : s < -4 ? 5 : -1;
            if (star >= 0) byDomain[star][fill[star]++] = i;
        }
        double[] angle = new double[6];
        for (int star = 0; star < 6; star++) {
            float x = 0, y = 0;
            for (int cell : byDomain[star]) {
                // Sums the pixel-space positions (x = q + r/2, y = r·√3/2) of the ten cells; only
                // the direction of the sum matters for the angle.
                x += hexQ[cell] + hexR[cell] * 0.5f;
                y += hexR[cell] * 0.866025403784f;
            }
            // atan2 grows from +x toward +y; subtracting 90 puts the +y direction at 0, and the
            // double modulo wraps negative results into [0, 360).
            angle[star] = ((Math.toDegrees(Math.atan2(y, x)) - 90.0) % 360.0 + 360.0) % 360.0;
        }
        boolean[] used = new boolean[6];
        // Selection sort by angle: each pass takes the unused point with the smallest angle, so
        // sectorLines is in angular order and sector (s + 3) % 6 is the point opposite s, which
        // every (player + 3) % 6 lookup relies on.
        for (int pos = 0; pos < 6; pos++) {
            int leftmost = -1;
            for (int i = 0; i < 6; i++) {
                if (!used[i] && (leftmost < 0 || angle[i] < angle[leftmost])) {
                    leftmost = i;
                }
            }
            used[leftmost] = true;
            // Shares the byDomain row array rather than copying it.
            sectorLines[pos] = byDomain[leftmost];
        }
        // Hexagon cells stay -1; point cells get the index of the sector that contains them.
        Arrays.fill(sectorOf, -1);
        for (int sector = 0; sector < 6; sector++) {
            // The tip of each point is its cell with the largest ring, the single ring-8 cell at
            // the far end of the point.
            int corner = sectorLines[sector][0];
            for (int cell : sectorLines[sector]) {
                sectorOf[cell] = sector;
                if (cellRing(cell) > cellRing(corner)) {
                    corner = cell;
                }
            }
            sectorCorners[sector] = corner;
        }
    }

    // Player colours: red, orange, yellow, green, blue, purple.
    public static final int[] playerColors = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA
    };
    /**
     * String resources for the colour names, parallel to playerColors by player index.
     */
    public static final int[] playerNameIds = {
            R.string.g_board3_red, R.string.g_board3_orange, R.string.g_board3_yellow,
            R.string.g_board3_green, R.string.g_board3_blue, R.string.g_board3_purple
    };

    /**
     * Hex distance from the centre cell as max(|q|, |r|, |q+r|); for example (6,-2) gives max(6,
     * 2, 4) = 6, and the star tips reach 8.
     */
    public static int cellRing(int cell) {
        return Math.max(Math.abs(hexQ[cell]), Math.max(Math.abs(hexR[cell]), Math.abs(hexQ[cell] + hexR[cell])));
    }

    /**
     * Occupant of each cell: a player (colour and start sector) index, or -1 when empty.
     */
    public final int[] owner = new int[121];
    /**
     * Player indices of the seats in play; currentPlayer and the match's seat checks index this
     * array, while its values index colours, sectors and names.
     */
    public int[] players = {0, 3};
    public int currentPlayer;
    /**
     * Cell of the marble the human is moving, or -1; during a hop chain it follows the marble to
     * each landing.
     */
    public int selectedCell = -1;
    /**
     * Set after the first jump of a human turn; from then on only further jumps to unvisited cells
     * are offered, and the turn ends through the done button or automatically.
     */
    public boolean hopMode;
    // Cells already visited by the current hop chain.
    public final boolean[] visited = new boolean[121];
    /**
     * Legal destinations of selectedCell as computed by updateHints; hasThreat is true when at
     * least one is marked.
     */
    public final boolean[] targets = new boolean[121];
    public boolean hasThreat;

    /**
     * Cell path being played back by onHopStep, with hopIndex at the cell the marble currently
     * sits on; while it is non-null, human input and the players button are blocked.
     */
    public int[] hopPath;
    public int hopIndex;
    /**
     * Last animated hop: drawGame slides the marble on toCell in from fromCell during the 170 ms
     * after animStartMillis.
     */
    public int fromCell = -1;
    public int toCell = -1;
    public long animStartMillis;

    public boolean wideLayout;
    /**
     * View size seen by the last layoutBoard, used to skip recomputing positions.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Distance in pixels between neighbouring cell centres; marbles, holes and the tap radius all
     * scale from it.
     */
    public float cellRadius;

    /**
     * Completed turns (endTurn calls) in this game, used for the first-round help text, the move
     * limit and the final summary.
     */
    public int moveCount;
    /**
     * Win tally passed to updateScore.
     */
    public int winCount;
    public boolean gameOver;
    /**
     * True while an AI computation is in flight; it blocks input and makes drawGame redraw every
     * 120 ms.
     */
    public boolean aiPending;
    /**
     * Incremented on each reset and whenever the menu opens; delayed work captures it and, as
     * onHopStep does, ignores itself once the value has changed.
     */
    public int gameSerial;
    public final Random rng = new Random();
    public final WoodBoardRenderer boardRenderer = new WoodBoardRenderer(this);

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel centres of every cell, recalculated in layoutBoard.
     */
    public final float[] cellX = new float[121];
    public final float[] cellY = new float[121];
    /**
     * outlinePath joins the six star tips pushed outward, a hexagon around the star; innerPath
     * traces the same shape closer in as a highlight line.
     */
    public final Path outlinePath = new Path();
    public final Path innerPath = new Path();
    /**
     * One triangle per star point, indexed by sector, filled as a tint for the seats in play.
     */
    public final Path[] sectorPaths = new Path[6];
    public final RectF boardBounds = new RectF();

    /**
     * Drawing and hit rectangles of the players button (0) and the done button (1).
     */
    public final RectF[] buttonRects = {new RectF(), new RectF()};
    /**
     * Area for the status text; in portrait its top is moved to just below the board.
     */
    public final RectF panelRect = new RectF();
    public final ComponentHolder sink = new ComponentHolder(this, (byte) 19);

    // Match settings: 2, 3 or 6 players.
    public final GameRules match;
    /**
     * While true, the match overlay is drawn and every touch goes to it.
     */
    public boolean menuOpen;

    public StarHopView(GameActivity activity) {
        super(activity);
        match = new GameRules(activity, "game_starhop", new int[]{2, 3, 6});
        // The menu starts open whenever match.canRestart is set, and startAiTurn does nothing
        // while it is open.
        menuOpen = match.canRestart;
        for (int i = 0; i < sectorPaths.length; i++) sectorPaths[i] = new Path();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Two seats take opposite points (0 and 3), so each heads for the other's start; three seats
     * take alternating points, so each heads for an empty one; any other count gives all six.
     */
    public static int[] activePlayers(int count) {
        if (count == 2) return new int[]{0, 3};
        if (count == 3) return new int[]{0, 2, 4};
        return new int[]{0, 1, 2, 3, 4, 5};
    }

    /**
     * Cube distance between two cells, max(|dq|, |dr|, |dq+dr|); a step is 1 and a jump is 2.
     */
    public static int hexDistance(int a, int b) {
        int dq = hexQ[a] - hexQ[b], dr = hexR[a] - hexR[b];
        return Math.max(Math.abs(dq), Math.max(Math.abs(dr), Math.abs(dq + dr)));
    }

    /**
     * Each marble's hex distance to the tip of the player's target point is weighted by 4, and the
     * single largest distance is added so the straggler counts extra. Example: marbles at
     * distances 3, 5 and 0 give 8·4 + 5 = 37.
     */
    public static int scoreFor(int[] owner, int player) {
        int sector = (player + 3) % 6;
        int target = sectorCorners[sector];
        int total = 0, furthest = 0;
        for (int i = 0; i < 121; i++) {
            if (owner[i] != player) continue;
            int dist = hexDistance(i, target);
            total += dist;
            furthest = Math.max(furthest, dist);
        }
        return total * 4 + furthest;
    }

    // Every legal move of the player: each single step to an empty neighbour, then
    // every jump chain found by a breadth-first search from each marble.
    public static ArrayList findJumps(int[] board, int player) {
        // A raw ArrayList of Move objects, each holding the full cell path that begins at the
        // marble's start cell.
        ArrayList out = new ArrayList<>();
        // prev records, for each reached cell, the cell the chain came from, and queue is the BFS
        // queue; 121 entries are enough because each cell is enqueued at most once per start.
        int[] prev = new int[121], queue = new int[121];
        for (int start = 0; start < 121; start++) {
            if (board[start] != player) continue;
            for (int d = 0; d < 6; d++) {
                int n = neighbors[start][d];
                // Single steps are added first, one per empty neighbour.
                if (n >= 0 && board[n] < 0) out.add(new Move(new int[]{start, n}));
            }
            Arrays.fill(prev, -2);//-2 = unvisited, -1 = root
            prev[start] = -1;
            int head = 0, tail = 0;
            queue[tail++] = start;
            while (head < tail) {
                int from = queue[head++];
                for (int d = 0; d < 6; d++) {
                    int jumped = neighbors[from][d];
                    // The jumped cell must hold a marble, but the marble's own start cell is
                    // excluded: board still shows it occupied although the moving marble has left
                    // it.
                    if (jumped < 0 || (board[jumped] < 0 && jumped != start) || jumped == start) continue;
                    int landed = neighbors[jumped][d];
                    // The landing must be on the board, empty and not yet reached, so BFS records
                    // each landing once with a shortest chain; the start is never a landing
                    // because board still marks it occupied.
                    if (landed < 0 || board[landed] >= 0 || prev[landed] != -2) continue;
                    prev[landed] = from;
                    queue[tail++] = landed;
                    // Counts the cells on the chain by walking prev back to start; for example
                    // start→a→b gives steps 3 and path {start, a, b}.
                    int steps = 1;
                    for (int c = landed; c != start; c = prev[c]) steps++;
                    int[] path = new int[steps];
                    for (int c = landed, i = steps - 1; c != -1; c = prev[c]) path[i--] = c;
                    out.add(new Move(path));
                }
            }
        }
        return out;
    }

    /**
     * Every cell of the opposite point must be occupied and at least one must be the player's own;
     * nine opponent marbles plus one own count as full, ten opponent marbles do not.
     */
    public static boolean isSectorFull(int[] board, int player) {
        int sector = (player + 3) % 6;
        boolean complete = false;
        for (int cell : sectorLines[sector]) {
            if (board[cell] < 0) return false;
            complete |= board[cell] == player;
        }
        return complete;
    }

    @Override public final void drawGame(Canvas canvas) {
        // Positions are recomputed only on a size change, so touches and drawing share the same
        // coordinates.
        layoutBoard();
        boolean dark = isDarkMode();
        long now = SystemClock.uptimeMillis();
        int width = getWidth(), height = getHeight();
        boardRenderer.drawBoardBackground(canvas, width, height);

        // The players button is enabled only when no AI path is playing back and the game is still
        // running.
        boardRenderer.drawLabel(canvas, buttonRects[0], getLocalizedString(new Object[0], R.string.g_board3_players), false, hopPath == null && !gameOver);
        // The done button is active only while a hop chain is in progress.
        boardRenderer.drawLabel(canvas, buttonRects[1], getLocalizedString(new Object[0], R.string.g_starhop_done), hopMode, hopMode && canInteract());

        // Drop shadow under the star, then the board fill clipped to its outline.
        canvas.save();
        // The shadow is the outline drawn 7 dp lower; the board drawn next covers all of it except
        // the offset edge.
        canvas.translate(0, dp(7));
        // strokePaint stays in FILL style for the tints, holes and hint dots drawn below.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(0x55000000);
        canvas.drawPath(outlinePath, strokePaint);
        canvas.restore();
        canvas.save();
        canvas.clipPath(outlinePath);
        Shapes.fillPanel(canvas, boardBounds, 0, dark ? 0xFFC4945A : 0xFFDDB070, 5);
        canvas.restore();
        linePaint.setStrokeWidth(dp(3));
        linePaint.setColor(0x66000000);
        canvas.drawPath(outlinePath, linePaint);
        linePaint.setStrokeWidth(Math.max(1.2f, dp(1.4f)));
        linePaint.setColor(0xFFE9C77B);
        canvas.drawPath(innerPath, linePaint);

        // Tints the start point of each seat in play at 30% alpha of its colour.
        for (int player : players) {
            strokePaint.setColor(ColorUtil.withAlpha(0.30f, playerColors[player]));
            canvas.drawPath(sectorPaths[player], strokePaint);
        }

        linePaint.setStrokeWidth(Math.max(1f, dp(1)));
        linePaint.setColor(dark ? 0x40301A08 : 0x50402810);
        for (int i = 0; i < 121; i++) {
            //only directions 0-2, so each grid line is drawn once.
            for (int d = 0; d < 3; d++) {
                int n = neighbors[i][d];
                if (n >= 0) canvas.drawLine(cellX[i], cellY[i], cellX[n], cellY[n], linePaint);
            }
        }

        float hole = cellRadius * 0.20f;
        for (int i = 0; i < 121; i++) {
            // Each hole is a light circle 1 dp lower under a dark circle, which leaves a light rim
            // along its lower edge.
            strokePaint.setColor(0x55FFFFFF);
            canvas.drawCircle(cellX[i], cellY[i] + dp(1), hole, strokePaint);
            strokePaint.setColor(dark ? 0xFF3A2414 : 0xFF5A3A1E);
            canvas.drawCircle(cellX[i], cellY[i], hole, strokePaint);
        }

        float marbleRadius = cellRadius * 0.42f;
        // Hop progress runs from 0 to 1 over 170 ms; with no hop recorded (toCell < 0) it is 1, so
        // every marble is drawn in place.
        float jumpT = toCell >= 0 ? ColorUtil.clamp01((now - animStartMillis) / 170f) : 1f;
        boolean animating = jumpT < 1f;
        for (int i = 0; i < 121; i++) {
            if (owner[i] < 0) continue;
            float x = cellX[i], y = cellY[i];
            if (i == toCell && jumpT < 1) {
                float eased = ColorUtil.easeInOut(jumpT);
                // The vertical offset below is driven by sin(jumpT·π), which is 0 at both ends of
                // the hop and 1 in its middle, so the marble rises and lands.
                x = MathUtils3.blend(x, cellX[fromCell], eased, cellX[fromCell]);
                y = MathUtils3.blend(y, cellY[fromCell], eased, cellY[fromCell]);
                y = Interpolator2.blend((float) Math.sin(jumpT * Math.PI), cellRadius, 0.5f, y);
            } else if (i == selectedCell) y -= dp(3);
            int player = owner[i];
            Shapes.drawDisc(x, y, marbleRadius, playerColors[player], canvas, true);
            // The selected marble is drawn 3 dp higher and ringed at 1.2 times its radius.
            if (i == selectedCell) {
                float strokeWidth = dp(2);
                boardRenderer.drawRing(canvas, x, y, marbleRadius * 1.2f, strokeWidth);
            }
        }

        // Hint glows appear only on a human turn; pulse swings from 0.2 to 1.0 with sin(now/200),
        // so animating stays true to keep frames coming while hints show.
        if (canInteract() && hasThreat) {
            float pulse = 0.6f + 0.4f * (float) Math.sin(now / 200.0);
            for (int i = 0; i < 121; i++) {
                if (!targets[i]) continue;
                float x = cellX[i], y = cellY[i];
                float glowRadius = cellRadius * 0.5f;
                Shapes.drawGlow(x, y, glowRadius, pulse, -8054, canvas);
                strokePaint.setColor(0xCCFFE08A);
                canvas.drawCircle(cellX[i], cellY[i], hole * 0.9f, strokePaint);
            }
            animating = true;
        }

        RectF panel = panelRect;
        float cx = panel.centerX(), panelTop = panel.top;
        float ty = panelTop + dp(16);
        if (!gameOver && !menuOpen) {
            int player = players[currentPlayer];
            String status;
            // On a non-AI turn, match.activeCount() of 1 gives the generic your-turn string;
            // otherwise the seat's colour name fills the turn string.
            if (match.isAiPlayer(currentPlayer)) status = getLocalizedString(new Object[]{getLocalizedString(new Object[0], playerNameIds[player])}, R.string.g_board3_turn);
            else if (match.activeCount() == 1) status = getLocalizedString(new Object[0], R.string.game_your_turn);
            else status = getLocalizedString(new Object[]{getLocalizedString(new Object[0], playerNameIds[player])}, R.string.g_board3_turn);
            textPaint.setTextSize(dp(18));
            // The coloured marker sits 14 dp left of the status text, whose measured width is
            // capped at the panel width minus 30 dp.
            float statusWidth = Math.min(panel.width() - dp(30), textPaint.measureText(status));
            float markerX = cx - statusWidth / 2f - dp(14);
            Shapes.drawDisc(markerX, ty, dp(8), playerColors[player], canvas, false);
            float titleX = cx + dp(6);
            float titleSize = dp(18);
            float titleWidth = panel.width() - dp(30);
            boardRenderer.drawShadowedText(canvas, status, titleX, ty, titleSize, titleWidth);
            String description;
            if (match.isAiPlayer(currentPlayer)) description = getLocalizedString(new Object[0], R.string.game_phone_thinking);
            else if (hopMode) description = getLocalizedString(new Object[0], R.string.g_starhop_more);
            else description = getLocalizedString(new Object[0], R.string.g_starhop_pick);
            float descriptionY = ty + dp(24);
            float descriptionSize = dp(13);
            boardRenderer.drawFittedText(canvas, description, cx, descriptionY, descriptionSize, panel.width());
            // Help text appears only in the first round, while fewer turns than seats have been
            // played.
            if (moveCount < players.length) {
                String instruction = getLocalizedString(new Object[0], R.string.g_starhop_how);
                float instructionY = ty + dp(46);
                int col = 0xFFD8C3A0;
                UiParcelUtils.drawWrappedText(canvas, this, instruction, cx, instructionY, panel.width(), dp(12), col, wideLayout ? 6 : 2);
            }
        }
        if (menuOpen) match.drawOverlay(canvas, this, sink);
        if (aiPending) postInvalidateDelayed(120);
        // Requests the next frame while a hop is mid-flight or hints pulse.
        if (animating) postInvalidateOnAnimation();
    }

    /**
     * Bumping gameSerial first means serial checks drop delayed work from the previous game. Each
     * seat's marbles fill sectorLines[player], and the first seat moves first.
     */
    @Override public final void resetBoard() {
        gameSerial++;
        players = activePlayers(match.playerCount);
        Arrays.fill(owner, -1);
        for (int player : players) for (int cell : sectorLines[player]) owner[cell] = player;
        currentPlayer = 0; moveCount = 0; aiPending = false; gameOver = false; hopMode = false;
        selectedCell = -1; hopPath = null; fromCell = -1; toCell = -1;
        Arrays.fill(targets, false); hasThreat = false;
        post(new DelayedMove(this, (byte) 2));
        // An AI in the first seat starts at once if the menu is closed.
        if (!menuOpen) startAiTurn();
    }

    @Override public final void onPlayTouch(MotionEvent event) {
        // Only ACTION_UP acts, so a tap is handled once, when the finger lifts.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return;
        layoutBoard();
        float tx = event.getX(), ty = event.getY();
        if (menuOpen) {
            GameRules match = this.match;
            int choice = match.hitTest(this, tx, ty);
            // Choice 1 always restarts. Choice 2 is accepted only when match.canRestart is false,
            // and then the current game resumes unless the chosen player count differs from the
            // seats in play.
            if (choice == 1 || choice == 2 && !match.canRestart) {
                boolean keepScore = choice == 1;
                menuOpen = false;
                if (keepScore || players.length != match.playerCount) resetBoard();
                else startAiTurn();
            }
            return;
        }
        if (gameOver) return;
        for (int i = 0; i < buttonRects.length; i++) {
            RectF b = boundsRect;
            // The hit area grows by 2 dp on each side and 4 dp above and below; a tap inside it is
            // consumed even when the button is inactive.
            b.set(buttonRects[i]); b.inset(-dp(2), -dp(4));
            if (b.contains(tx, ty)) {
                if (i == 0 && hopPath == null) {
                    // Opening the menu bumps gameSerial and clears aiPending, so serial checks
                    // discard work started before.
                    notifyState(FeedbackType.TAP); gameSerial++; aiPending = false; menuOpen = true;
                } else if (hopMode && canInteract()) { notifyState(FeedbackType.TAP); endTurn(); }
                return;
            }
        }
        if (!canInteract()) return;
        // The nearest cell centre within 0.55 cell spacings, but never less than 20 dp; with a 30
        // px spacing and 20 dp = 40 px, taps up to 40 px away still hit.
        float pick = Math.max(cellRadius * 0.55f, dp(20));
        float best = pick * pick;
        int cell = -1;
        for (int i = 0; i < 121; i++) {
            float dx = cellX[i] - tx, dy = cellY[i] - ty, dist = dx * dx + dy * dy;
            if (dist < best) { best = dist; cell = i; }
        }
        if (cell < 0) return;
        int player = players[currentPlayer];
        // A hexDistance of 2 marks a jump and 1 a step; owner changes at once and the animation
        // replays the move from fromCell.
        if (targets[cell] && selectedCell >= 0) {
            boolean jump = hexDistance(selectedCell, cell) == 2;
            owner[cell] = player; owner[selectedCell] = -1;
            fromCell = selectedCell; toCell = cell;
            animStartMillis = SystemClock.uptimeMillis();
            notifyState(jump ? FeedbackType.JUMP : FeedbackType.TOKEN);
            selectedCell = cell;
            // A step always ends the turn; a jump keeps the marble selected for a possible chain.
            if (!jump) { endTurn(); return; }
            // The chain's origin is marked visited so the marble cannot hop back to where it
            // started.
            if (!hopMode) { Arrays.fill(visited, false); visited[fromCell] = true; hopMode = true; }
            visited[cell] = true;
            updateHints();
            //the hop chain ends when no further jump is possible or the target point is filled.
            if (!hasThreat || isSectorFull(owner, player)) endTurn();
            return;
        }
        // During a hop chain only target taps and the done button count.
        if (hopMode) return;
        if (owner[cell] == player) {
            selectedCell = selectedCell == cell ? -1 : cell;
            updateHints();
            // A marble with no legal move gives WRONG feedback and stays unselected; tapping the
            // selected marble again deselects it.
            if (selectedCell >= 0 && !hasThreat) {
                notifyState(FeedbackType.WRONG); selectedCell = -1;
            } else notifyState(FeedbackType.TAP);
        } else {
            // Tapping an empty cell or an opponent's marble clears the selection and the hints.
            selectedCell = -1; Arrays.fill(targets, false); hasThreat = false;
        }
    }

    /**
     * Clears the selection, hints and chain state, then checks in order: the mover's win, the move
     * limit, and the next seat that can move.
     */
    public final void endTurn() {
        int player = players[currentPlayer];
        selectedCell = -1; hopMode = false; Arrays.fill(targets, false); hasThreat = false;
        moveCount++;
        if (isSectorFull(owner, player)) { finishGame(player); return; }
        //move limit: the player with the most marbles in its target point wins.
        if (moveCount > players.length * 220) {
            int bestPlayer = players[0], bestCount = -1;
            for (int player2 : players) {
                int destination = (player2 + 3) % 6; int count = 0;
                for (int cell : sectorLines[destination]) if (owner[cell] == player2) count++;
                if (count > bestCount) { bestCount = count; bestPlayer = player2; }
            }
            finishGame(bestPlayer); return;
        }
        // Tries each following seat in turn; the last try wraps to the mover itself, so the mover
        // plays again when every other seat is blocked.
        for (int i = 0; i < players.length; i++) {
            currentPlayer = (currentPlayer + 1) % players.length;
            if (!findJumps(owner, players[currentPlayer]).isEmpty()) { startAiTurn(); invalidate(); return; }
        }
        finishGame(player); //nobody can move → the player who just moved wins
    }

    /**
     * Rebuilds targets from scratch for selectedCell. An empty neighbour is a step target only
     * outside a chain; an occupied neighbour with an empty cell beyond it in the same direction is
     * a jump target, within a chain only if that cell is not yet visited.
     */
    public final void updateHints() {
        Arrays.fill(targets, false); hasThreat = false;
        if (selectedCell < 0) return;
        for (int d = 0; d < 6; d++) {
            int n = neighbors[selectedCell][d];
            if (n < 0) continue;
            if (owner[n] < 0) {
                if (!hopMode) { targets[n] = true; hasThreat = true; }
            } else {
                int landing = neighbors[n][d];
                if (landing >= 0 && owner[landing] < 0 && (!hopMode || !visited[landing])) {
                    targets[landing] = true; hasThreat = true;
                }
            }
        }
    }

    /**
     * Works only on a size change; cellRadius > 0 forces the first computation.
     */
    public final void layoutBoard() {
        int width = getWidth(), height = getHeight();
        if (width == lastWidth && height == lastHeight && cellRadius > 0) return;
        // Wide when the width exceeds the height by more than 10%: 1200×1000 is wide, 1000×1000 is
        // not.
        lastWidth = width; lastHeight = height; wideLayout = width > height * 1.10f;
        float pad = dp(8);
        RectF panel = panelRect;
        float boardW, boardH, boardTop;
        if (wideLayout) {
            // The side panel takes 32% of the width, capped at 240 dp; the two buttons are stacked
            // above the status panel, starting 110 dp above mid-height.
            float panelW = Math.min(dp(240), width * 0.32f);
            boardW = width - panelW - pad * 3; boardH = height - pad * 2;
            float px = width - panelW - pad, top = Math.max(pad, height / 2f - dp(110));
            buttonRects[0].set(px, top, px + panelW, top + dp(44));
            buttonRects[1].set(px, top + dp(54), px + panelW, top + dp(98));
            panel.set(px, top + dp(110), px + panelW, height - pad);
            boardTop = pad;
        } else {
            boardW = width - 2 * pad;
            float buttonW = Math.min(boardW, dp(360)), buttonLeft = (width - buttonW) / 2f, buttonTop = pad;
            // In portrait the buttons share one row at most 360 dp wide, split in halves with a
            // pad gap, and 84 dp below the board area is reserved for the status text.
            buttonRects[0].set(buttonLeft, buttonTop, buttonLeft + (buttonW - pad) / 2f, buttonTop + dp(44));
            buttonRects[1].set(buttonLeft + (buttonW - pad) / 2f + pad, buttonTop, buttonLeft + buttonW, buttonTop + dp(44));
            boardTop = dp(44) + pad * 2;
            boardH = height - boardTop - dp(84);
            panel.set(pad, 0, width - pad, height);
        }
        // Fit the lattice into the board area; in portrait, 30% of the leftover height
        // goes above the board and the status panel starts just below it.
        cellRadius = MathUtil.fitHeight(boardH, 16.456406f, boardW / 14.4f, dp(8));
        float ox = pad + boardW / 2f;
        float oy = boardTop + boardH / 2f;
        if (!wideLayout) {
            // 16.456406 equals the 16 row gaps of 0.866025403784 (13.856406) plus 2.6 cell
            // spacings.
            float usedH = Math.min(boardH, cellRadius * 16.456406f);
            oy = boardTop + usedH / 2f + Math.max(0, boardH - cellRadius * 16.456406f) * 0.30f;
            panel.top = MathUtil.scaledStep(cellRadius, 16.456406f, 2, oy) + dp(4);
        }

        for (int i = 0; i < 121; i++) {
            // Axial to pixel: x = (q + r/2)·spacing around ox, and rows lie √3/2 spacings apart.
            cellX[i] = ox + (hexQ[i] + hexR[i] * 0.5f) * cellRadius;
            cellY[i] = MathUtil.scaleOffset(hexR[i], 0.866025403784f, cellRadius, oy);
        }
        outlinePath.reset(); innerPath.reset();
        for (int sector = 0; sector < 6; sector++) {
            int cell = sectorCorners[sector];
            // Each tip is pushed out along its ray from the centre by the factor (len +
            // extra)/len, 1.15 spacings for the outline and 0.75 for the inner line; the sectors'
            // angular order keeps the hexagon from crossing itself.
            float vx = cellX[cell] - ox, vy = cellY[cell] - oy;
            float len = (float) Math.hypot(vx, vy);
            float outRadius = (len + 1.15f * cellRadius) / len;
            float inRadius = (len + 0.75f * cellRadius) / len;
            if (sector == 0) { outlinePath.moveTo(ox + vx * outRadius, oy + vy * outRadius); innerPath.moveTo(ox + vx * inRadius, oy + vy * inRadius); }
            else { outlinePath.lineTo(ox + vx * outRadius, oy + vy * outRadius); innerPath.lineTo(ox + vx * inRadius, oy + vy * inRadius); }
        }
        // boardBounds takes the outline's bounds for the clipped board fill.
        outlinePath.close(); innerPath.close(); outlinePath.computeBounds(boardBounds, true);
        for (int sector = 0; sector < 6; sector++) {
            float cx = 0, cy = 0;
            for (int cell : sectorLines[sector]) { cx += cellX[cell]; cy += cellY[cell]; }
            cx /= 10f; cy /= 10f;
            Path path = sectorPaths[sector]; path.reset();
            // The side corners are the two cells 3 from the apex and 3 from each other, the other
            // corners of the four-row triangle; the loop keeps the last such pair.
            int apex = sectorCorners[sector], side1 = apex, side2 = apex;
            for (int cell : sectorLines[sector])
                for (int other : sectorLines[sector])
                    if (hexDistance(cell, apex) == 3 && hexDistance(other, apex) == 3 &&
                            hexDistance(cell, other) == 3) { side1 = cell; side2 = other; }
            for (int i = 0; i < 3; i++) {
                int cell = i == 0 ? apex : i == 1 ? side1 : side2;
                float vx = cellX[cell] - cx, vy = cellY[cell] - cy;
                float len = (float) Math.hypot(vx, vy);
                // Each corner is pushed 0.62 spacings away from the point's centroid so the tint
                // surrounds the marbles.
                float staffRadius = (len + 0.62f * cellRadius) / len;
                if (i == 0) path.moveTo(cx + vx * staffRadius, cy + vy * staffRadius);
                else path.lineTo(cx + vx * staffRadius, cy + vy * staffRadius);
            }
            path.close();
        }
    }

    /**
     * Runs only for an AI seat while the game is not over, the menu is closed and gameRunning is
     * false. The board is cloned so the worker gets a snapshot, gameSerial is captured for it, and
     * the thread runs one step below normal priority.
     */
    public final void startAiTurn() {
        if (!match.isAiPlayer(currentPlayer) || gameOver || gameRunning || menuOpen) return;
        aiPending = true; int serial = gameSerial;
        int[] board = owner.clone(); int player = players[currentPlayer]; int difficulty = match.difficulty;
        long seed = SystemClock.uptimeMillis();
        Thread thread = new Thread(new StarHopAiMoveTask(this, board, player, difficulty, seed, serial), "starhop-ai");
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
    }

    /**
     * hopPath and hopIndex must already be set, with hopIndex at the marble's current cell. Each
     * call moves the marble one hop in owner, starts the 170 ms animation and posts a follow-up
     * after 230 ms with the same serial; a stale serial or null path does nothing. Example: path
     * {a, b, c} from index 0 moves a→b, then b→c, then ends the turn.
     */
    public final void onHopStep(int serial) {
        if (serial != gameSerial || hopPath == null) return;
        int index = hopIndex + 1;
        if (index >= hopPath.length) { hopPath = null; endTurn(); invalidate(); return; }
        int from = hopPath[hopIndex], to = hopPath[index];
        owner[to] = owner[from]; owner[from] = -1;
        fromCell = from; toCell = to; animStartMillis = SystemClock.uptimeMillis();
        notifyState(hexDistance(from, to) == 2 ? FeedbackType.JUMP : FeedbackType.TOKEN);
        hopIndex++; invalidate(); postDelayed(new ScrollRunnable(this, serial, (byte) 0), 230);
    }

    /**
     * Human input needs no menu, no pending AI, no playback, gameRunning false, the game not over
     * and a non-AI seat to move.
     */
    public final boolean canInteract() { return !menuOpen && !aiPending && !gameOver && hopPath == null && !gameRunning && !match.isAiPlayer(currentPlayer); }

    /**
     * Finds the winner's seat to ask whether an AI won; database is true when match.activeCount()
     * is below the seat count, and only then does a non-AI win raise winCount.
     */
    public final void finishGame(int winningPlayer) {
        gameOver = true;
        int slot = 0;
        for (int i = 0; i < players.length; i++) if (players[i] == winningPlayer) { slot = i; break; }
        GameRules match = this.match;
        boolean aiWins = match.isAiPlayer(slot), database = match.activeCount() < match.playerCount;
        if (!aiWins && database) winCount++;
        String text = match.activeCount() == 1 && database ? getLocalizedString(new Object[0], aiWins ? R.string.game_phone_wins : R.string.game_you_win)
                : getLocalizedString(new Object[]{getLocalizedString(new Object[0], playerNameIds[winningPlayer])}, R.string.g_board3_wins);
        FeedbackType result = aiWins ? FeedbackType.LOSE : FeedbackType.WIN;
        updateScore(winCount);
        int target = sectorCorners[(winningPlayer + 3) % 6];
        // Burst at the tip of the winner's target point.
        float burstX = cellX[target], burstY = cellY[target];
        int burstColor = playerColors[winningPlayer];
        particles.burst(burstX, burstY, 260f, burstColor, 40);
        int serial = gameSerial, wins = winCount;
        // Reports rounds rather than turns, rounded up: 45 turns with 2 seats gives (45 + 1) / 2 =
        // 23.
        String summary = getLocalizedString(new Object[]{(moveCount + players.length - 1) / players.length}, R.string.g_starhop_moves);
        // The result task runs 1.1 s later with the serial and win count captured here.
        postDelayed(new ViewActionTask(this, serial, wins, text, summary, result, (byte) 7), 1100);
        invalidate();
    }
}
