/*
 * Star-placement puzzle on a square board split into regions: a cell state of 1 is a star and 2 is
 * a dot mark, and the check in isTimerRunning passes only when every row, column and region holds
 * exactly requiredStars stars and no two stars touch, even diagonally. generatePuzzle builds the
 * data: it lays out a star solution, grows one region around each star, merges regions in pairs
 * when two stars are needed, then reshapes regions until checkUniqueness returns zero. loadBoard
 * copies the PuzzleState into the regions, fixed and requiredStars fields and gives each region a
 * palette color. hasConflict is the rule check shared by onCellChanged, drawCells and
 * isTimerRunning.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public final class TwinStarsGame extends BoardGameView {
    /**
     * Indexed by level together with STAR_COUNTS: level 0 is a 6 by 6 board with one star per row,
     * column and region, levels 1 and 2 are 8 by 8 and 10 by 10 with two.
     */
    public static final int[] GRID_SIZES = new int[]{6, 8, 10};
    /**
     * Must keep the same length as GRID_SIZES, since both are read with the same level index.
     */
    public static final int[] STAR_COUNTS = new int[]{1, 2, 2};
    /**
     * Eight light-mode region fills, indexed by the values in regionColors, which loadBoard keeps
     * between 0 and 7.
     */
    public static final int[] LIGHT_PALETTE = new int[]{
            -8988, -2496257, -2231331, -4151, -1450497, -2952720, -7216, -1643320
    };
    /**
     * Must keep eight entries like the light palette so the same color indices work in both modes.
     */
    public static final int[] DARK_PALETTE = new int[]{
            -11916740, -14402980, -14400209, -11910874, -12964772, -14793144, -11717852, -12827612
    };
    /**
     * Region id per cell in row-major order; loadBoard and isTimerRunning size their per-region
     * arrays by boardSize, so every id must stay below boardSize.
     */
    public int[] regions = new int[0];
    /**
     * The star layout the puzzle was generated around; isCorrect reports a cell as correct only
     * where this is true.
     */
    public boolean[] fixed = new boolean[0];
    public int requiredStars = 1;
    /**
     * Palette index for each region id, set by loadBoard.
     */
    public int[] regionColors = new int[0];
    /**
     * Unit-sized star built once in the constructor and scaled onto each star cell in drawCells.
     */
    public final Path starPath = new Path();
    public final Paint starPaint;
    public static final ClockTheme DARK_THEME = new ClockTheme(
            -1511947, -7827296, -14012356, -13748890, -15460296, -6240, -2137414731, -13668400, -15189382, -1,
            -11686, -6240, -3683094, TileRenderer.mediumFont);

    public static final ClockTheme LIGHT_THEME = new ClockTheme(
            -1, -5195578, -9800828, -1, -1907468, -14208918, -2141887878, -11891713, -13933616, -1,
            -16059, -14208918, -11906432, TileRenderer.mediumFont);

    public TwinStarsGame(GameActivity GameActivity) {
        super(GameActivity, "game_twinstars");
        this.starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // five-pointed star outline: outer and inner points alternate
        for (int point = 0; point < 10; ++point) {
            double angle = MathUtil.stepAngle(point, 3.141592653589793D, 5.0D, -1.5707963267948966D);
            // Even vertices sit on radius 1 and odd ones on radius 0.45, so the outline alternates
            // tips and notches around the origin, which lets drawCells place it with translate and
            // scale alone.
            float radius = (point % 2 == 0) ? 1.0F : 0.45F;
            float x = (float) (Math.cos(angle) * (double) radius);
            float y = (float) (Math.sin(angle) * (double) radius);
            if (point == 0) {
                this.starPath.moveTo(x, y);
            } else {
                this.starPath.lineTo(x, y);
            }
        }

        this.starPath.close();
        // Round joins apply to the outline stroke that drawCells draws over the filled star.
        this.starPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public final boolean isCorrect(int cell) {
        return this.fixed[cell];
    }

    @Override
    public final void onCellChanged(int cell) {
        // Only a cell that now holds a star can complete its region; dots and cleared cells do
        // nothing here.
        if (this.cellStates[cell] == 1) {
            int colorIndex = this.regions[cell];
            int lastStar = -1;
            int starCount = 0;

            // Scans the whole board for stars of the same region; one conflicting star anywhere in
            // it cancels the effect.
            for (int index = 0; index < this.boardSize * this.boardSize; ++index) {
                if (this.regions[index] == colorIndex && this.cellStates[index] == 1) {
                    if (this.hasConflict(index)) {
                        return;
                    }
                    starCount++;
                    lastStar = index;
                }
            }

            // Bursts particles at the highest-index star once the region holds exactly
            // requiredStars, e.g. when the second star of a region is placed on a two-star board.
            if (starCount == this.requiredStars && lastStar >= 0) {
                float x = this.getCellCenterX(lastStar % this.boardSize);
                float y = this.getCellCenterY(lastStar / this.boardSize);
                this.particles.burst(x, y, 90.0F, -11702, 8);
            }
        }
    }

    @Override
    public final boolean drawCells(Canvas canvas, boolean darkTheme, long time) {
        int[] colors = darkTheme ? DARK_PALETTE : LIGHT_PALETTE;
        // Inset passed to getCellRect: 3% of the cell but never below 1.
        float borderWidth = Math.max(1.0F, this.cellSize * 0.03F);
        float cornerRadius = this.cellSize * 0.1F;
        int textColor = this.getColorCompat(R.color.tg_text_secondary);

        // First pass fills each cell with its region's palette color plus a gloss overlay that is
        // weaker in dark mode.
        for (int cell = 0; cell < this.boardSize * this.boardSize; ++cell) {
            int row = cell / this.boardSize;
            int col = cell % this.boardSize;
            RectF rect = this.getCellRect(row, borderWidth, col);
            this.strokePaint.setColor(colors[this.regionColors[this.regions[cell]]]);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.strokePaint);
            float highlightAlpha = darkTheme ? 0.2F : 0.45F;
            Shapes.drawCellGloss(canvas, rect, cornerRadius, highlightAlpha);
        }

        int regionBorderColor = darkTheme ? -1512712 : -14012582;

        boolean differentRegion;
        // Second pass draws each inner edge once, as the right and bottom edge of a cell; the col
        // and row guards leave out the outer rim.
        for (int row = 0; row < this.boardSize; ++row) {
            for (int col = 0; col < this.boardSize; ++col) {
                int cellIndex = row * this.boardSize + col;
                float cellLeft = this.getCellCenterX(col);
                // right and bottom are the cell's far edges, half a cell past its centre.
                float right = cellLeft + this.cellSize / 2.0F;
                float cellTop = this.getCellCenterY(row);
                float bottom = cellTop + this.cellSize / 2.0F;
                if (col < this.boardSize - 1) {
                    differentRegion = this.regions[cellIndex] != this.regions[cellIndex + 1];
                    // Vertical line along the full height of the right edge, drawn as a thick
                    // border when the neighbour belongs to another region.
                    this.drawEdge(canvas, differentRegion, right, bottom - this.cellSize, right, bottom, regionBorderColor, textColor);
                }

                if (row < this.boardSize - 1) {
                    differentRegion = this.regions[cellIndex] != this.regions[cellIndex + this.boardSize];
                    this.drawEdge(canvas, differentRegion, right - this.cellSize, bottom, right, bottom, regionBorderColor, textColor);
                }
            }
        }

        boolean animating = false;

        // Third pass draws marks last so stars sit on top of the region borders.
        for (int cell = 0; cell < this.boardSize * this.boardSize; ++cell) {
            float x = this.getCellCenterX(cell % this.boardSize);
            float y = this.getCellCenterY(cell / this.boardSize);
            byte cellState = this.cellStates[cell];
            if (cellState == 1) {
                // getCellScale drives the pop-in animation; the star is skipped while its size is
                // at most 0.5.
                float scale = this.getCellScale(cell, time);
                // Any star still animating makes the method return true.
                animating |= this.isAnimating(cell, time);
                boolean conflict = this.hasConflict(cell);
                float starSize = this.cellSize * 0.36F * scale;
                if (!(starSize <= 0.5F)) {
                    // Conflicting stars switch star and glow to one shared conflict color.
                    int starColor = conflict ? -1750963 : -14275;
                    float glowRadius = 2.1F * starSize;
                    int glowColor = conflict ? -1750963 : -11686;
                    float glowAlpha = darkTheme ? 0.55F : 0.4F;
                    Shapes.drawGlow(x, y, glowRadius, glowAlpha, glowColor, canvas);
                    // After this scale, 1.0 equals the outer tip radius, so the 0.08 offsets and
                    // 0.09 stroke width are fractions of the star size.
                    canvas.save();
                    canvas.translate(x, y + starSize * 0.08F);
                    canvas.scale(starSize, starSize);
                    this.starPaint.setStyle(Paint.Style.FILL);
                    // drop shadow
                    this.starPaint.setColor(1073741824);
                    // The shadow copy is drawn 0.08 lower and the offset removed before the main
                    // fill.
                    canvas.translate(0.0F, 0.08F);
                    canvas.drawPath(this.starPath, this.starPaint);
                    canvas.translate(0.0F, -0.08F);
                    this.starPaint.setColor(starColor);
                    canvas.drawPath(this.starPath, this.starPaint);
                    this.starPaint.setStyle(Paint.Style.STROKE);
                    this.starPaint.setStrokeWidth(0.09F);
                    // The outline is the star color passed through ColorUtil.blend with a second
                    // color at 0.3.
                    this.starPaint.setColor(ColorUtil.blend(starColor, 0.3F, -16777216));
                    canvas.drawPath(this.starPath, this.starPaint);
                    // small shine in the upper left
                    canvas.translate(-0.08F, -0.1F);
                    canvas.scale(0.5F, 0.5F);
                    this.starPaint.setStyle(Paint.Style.FILL);
                    this.starPaint.setColor(ColorUtil.withAlpha(0.45F, -1));
                    canvas.drawPath(this.starPath, this.starPaint);
                    // Restoring undoes every translate and scale of this star at once, so the next
                    // cell starts from the untouched canvas.
                    canvas.restore();
                }
            } else if (cellState == 2) {
                // A dot mark is a small circle whose radius is 7% of the cell but at least 2 dp.
                this.strokePaint.setColor(darkTheme ? -857150728 : -869650598);
                canvas.drawCircle(x, y, Math.max(this.dp(2.0F), this.cellSize * 0.07F), this.strokePaint);
            }
        }

        return animating;
    }

    @Override
    public final void drawBackground(Canvas canvas, int width, int height, boolean isDark) {
        int topColor = isDark ? -15065270 : -1447173;
        int bottomColor = isDark ? -16316136 : -2696462;
        // Vertical gradient first, then a large glow near the top centre and a smaller one near
        // the bottom left, both weaker in dark mode.
        Shapes.drawBackground(canvas, width, height, topColor, bottomColor);
        float centerIntensity = isDark ? 0.45F : 0.6F;
        Shapes.drawGlow((float) width * 0.5F, (float) height * 0.08F, Math.max(width, height) * 0.5F, centerIntensity, isDark ? -12959862 : -2564609, canvas);

        float accentIntensity = isDark ? 0.35F : 0.5F;
        Shapes.drawGlow((float) width * 0.15F, (float) height * 0.95F, Math.max(width, height) * 0.4F, accentIntensity, isDark ? -11912674 : -5690, canvas);
        int titleColor = isDark ? -6240 : -7695400;
        float shadowSize = this.dp(1.1F);
        int shadowStyle = 11;
        this.renderer.drawSparkles(canvas, width, height, 48, titleColor, shadowSize, shadowStyle);
    }

    @Override
    public final String getHintText() {
        // Levels whose STAR_COUNTS entry is 1 get the single-star hint, the others the two-star
        // hint.
        int hintRes = STAR_COUNTS[this.level] == 1 ? R.string.g_twinstars_hint1 : R.string.g_twinstars_hint2;
        return this.getLocalizedString(new Object[0], hintRes);
    }

    @Override
    public final void loadBoard(Object data) {
        PuzzleState puzzleData = (PuzzleState) data;
        // The board size comes from the stored puzzle, not from GRID_SIZES.
        int size = this.boardSize = puzzleData.size;
        this.requiredStars = puzzleData.starsPerUnit;
        this.regions = puzzleData.regions;
        this.fixed = puzzleData.fixedCells;
        // One color slot per region id, which relies on ids being below size.
        this.regionColors = new int[size];

        // give each region the lowest color not used by an already colored neighbour region
        for (int region = 0; region < this.boardSize; ++region) {
            int mask = 0;

            for (int cellIndex = 0; cellIndex < this.boardSize * this.boardSize; ++cellIndex) {
                if (this.regions[cellIndex] == region) {
                    int cellRow = cellIndex / this.boardSize;
                    int cellCol = cellIndex % this.boardSize;
                    if (cellRow > 0) {
                        int neighbor = this.regions[cellIndex - this.boardSize];
                        // Only regions with a lower id already have a color, so higher-id
                        // neighbours are ignored.
                        if (neighbor < region) {
                            mask |= 1 << this.regionColors[neighbor];
                        }
                    }
                    if (cellCol > 0) {
                        int neighbor = this.regions[cellIndex - 1];
                        if (neighbor < region) {
                            mask |= 1 << this.regionColors[neighbor];
                        }
                    }
                    int last = this.boardSize - 1;
                    if (cellRow < last) {
                        int neighbor = this.regions[cellIndex + this.boardSize];
                        if (neighbor < region) {
                            mask |= 1 << this.regionColors[neighbor];
                        }
                    }
                    if (cellCol < last) {
                        int neighbor = this.regions[cellIndex + 1];
                        if (neighbor < region) {
                            mask |= 1 << this.regionColors[neighbor];
                        }
                    }
                }
            }

            int color;
            // Takes the lowest color whose bit is not in mask but stops at 7, the last palette
            // index; e.g. neighbours colored 0 and 2 give mask 0b101 and color 1.
            for (color = 0; (1 << color & mask) != 0 && color < 7; ++color) {
            }

            this.regionColors[region] = color;
        }
    }

    @Override
    public final boolean isActive(int cell) {
        // Every cell accepts marks.
        return true;
    }

    @Override
    public final boolean isTimerRunning() {
        // True only for a complete valid placement; first the total star count must equal
        // requiredStars times the board size, e.g. 16 on an 8 by 8 two-star board.
        int starCount = 0;
        for (byte state : this.cellStates) {
            starCount += state == 1 ? 1 : 0;
        }

        int size = this.boardSize;
        if (starCount == this.requiredStars * size) {
            int[] rowCounts = new int[size];
            int[] colCounts = new int[size];
            int[] colorCounts = new int[size];
            for (int cell = 0; cell < this.boardSize * this.boardSize; ++cell) {
                if (this.cellStates[cell] == 1) {
                    // One touching or overfilled star fails the check at once.
                    if (this.hasConflict(cell)) {
                        return false;
                    }

                    rowCounts[cell / this.boardSize]++;
                    colCounts[cell % this.boardSize]++;
                    colorCounts[this.regions[cell]]++;
                }
            }

            // Then every row, column and region must hold exactly requiredStars.
            for (int i = 0; i < this.boardSize; ++i) {
                int required = this.requiredStars;
                if (rowCounts[i] != required || colCounts[i] != required || colorCounts[i] != required) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public final String getTimerText() {
        int stars = 0;
        for (byte state : this.cellStates) {
            stars += state == 1 ? 1 : 0;
        }

        // Shows placed stars against the target, e.g. 5 of 16 on an 8 by 8 two-star board; dot
        // marks are not counted.
        return this.getLocalizedString(new Object[]{stars, this.boardSize * this.requiredStars}, R.string.g_twinstars_status);
    }

    @Override
    public final int getGridSize(int level) {
        // Levels outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        return GRID_SIZES[level];
    }

    @Override
    public final ClockTheme getTheme(boolean isDark) {
        return isDark ? DARK_THEME : LIGHT_THEME;
    }

    @Override
    public final int getBoardColor(boolean isDark) {
        return isDark ? -16052702 : -3749150;
    }

    public final void drawEdge(Canvas g2d, boolean isDifferent, float x1, float y1, float x2, float y2, int borderColor, int gridColor) {
        this.strokePaint2.setStyle(Paint.Style.STROKE);
        // Region borders use borderColor at full strength; inner grid lines use gridColor at 25%
        // alpha.
        int mean = isDifferent ? borderColor : ColorUtil.withAlpha(0.25F, gridColor);
        this.strokePaint2.setColor(mean);
        // Borders take 7% of the cell but at least 2.5 dp, e.g. 7 on a 100-wide cell unless 2.5 dp
        // is larger; inner lines are a fixed 0.8 dp.
        float w = isDifferent ? Math.max(dp(2.5F), this.cellSize * 0.07F) : dp(0.8F);
        this.strokePaint2.setStrokeWidth(w);
        this.strokePaint2.setStrokeCap(isDifferent ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        g2d.drawLine(x1, y1, x2, y2, this.strokePaint2);
        // Leaves strokePaint2 in FILL style when done.
        this.strokePaint2.setStyle(Paint.Style.FILL);
    }

    // true if the star in this cell touches another star or overfills its row, column or region
    public final boolean hasConflict(int cell) {
        int row = cell / this.boardSize;
        int col = cell % this.boardSize;

        // Checks all eight neighours inside the board; any star there is a conflict regardless of
        // counts.
        for (int r = -1; r <= 1; ++r) {
            for (int c = -1; c <= 1; ++c) {
                if ((r != 0 || c != 0) && row + r >= 0 && col + c >= 0) {
                    int boardSize = this.boardSize;
                    if (row + r < boardSize && col + c < boardSize
                            && this.cellStates[(row + r) * boardSize + (col + c)] == 1) {
                        return true;
                    }
                }
            }
        }

        int rowStars = 0;
        int colStars = 0;
        // Counts include the cell itself, so with requiredStars 1 stars in columns 0 and 4 of one
        // row give rowStars 2 and a conflict.
        for (int i = 0; i < this.boardSize; ++i) {
            rowStars += this.cellStates[row * this.boardSize + i] == 1 ? 1 : 0;
            colStars += this.cellStates[this.boardSize * i + col] == 1 ? 1 : 0;
        }

        int regionStars = 0;
        // Region membership is scattered over the board, so every cell is scanned.
        for (int i = 0; i < this.boardSize * this.boardSize; ++i) {
            if (this.regions[i] == this.regions[cell] && this.cellStates[i] == 1) {
                ++regionStars;
            }
        }

        return rowStars > this.requiredStars || colStars > this.requiredStars || regionStars > this.requiredStars;
    }

    @Override
    public final Object generatePuzzle(int level, Random rng, int levelId) {
        int grid = GRID_SIZES[level];
        int requiredStars = STAR_COUNTS[level];
        PuzzleGenerator generator = new PuzzleGenerator(grid, requiredStars);
        PuzzleState puzzle = null;

        // Up to 300 attempts, each from a fresh random layout, stopping early once
        // isCurrentGame(levelId) turns false.
        for (int attempt = 0; attempt < 300 && this.isCurrentGame(levelId); ++attempt) {
            boolean[] placementGrid;
            int[] rowConstraints = new int[grid];
            int[] columnConstraints = new int[grid];
            // stepCount is zeroed before every generator search so each search starts its own
            // count.
            generator.stepCount = 0;
            // placeStars fills rowConstraints with one bitmask per row; a false return drops this
            // attempt.
            if (!generator.placeStars(0, 0, rowConstraints, columnConstraints, rng)) {
                placementGrid = null;
            } else {
                placementGrid = new boolean[grid * grid];

                for (int row = 0; row < grid; ++row) {
                    for (int col = 0; col < grid; ++col) {
                        // Bit col of a row mask marks a star, e.g. rowConstraints[2] = 0b1001 puts
                        // stars in columns 0 and 3 of row 2.
                        placementGrid[row * grid + col] = ((rowConstraints[row] >> col) & 1) != 0;
                    }
                }
            }

            if (placementGrid != null) {
                int totalCells = grid * grid;
                int[] regions = new int[totalCells];
                Arrays.fill(regions, -1);
                // Ends up equal to the number of stars, one region per star.
                int numRegions = 0;

                // every star starts its own region
                for (int cell = 0; cell < totalCells; ++cell) {
                    if (placementGrid[cell]) {
                        regions[cell] = numRegions;
                        ++numRegions;
                    }
                }

                // grow the regions one random free cell at a time
                int[] candidateCells = new int[totalCells];
                // Each pass assigns exactly one free cell, so it runs once per non-star cell.
                for (int remainingCells = totalCells - numRegions; remainingCells > 0; --remainingCells) {
                    int candidateCount = 0;

                    for (int cell = 0; cell < totalCells; ++cell) {
                        if (regions[cell] < 0) {
                            int cellRow = cell / grid;
                            int cellCol = cell % grid;
                            int neighborRegion = -1;
                            // A free cell is a candidate if any of its four neighbours already has
                            // a region.
                            if (cellRow > 0 && regions[cell - grid] >= 0) {
                                neighborRegion = regions[cell - grid];
                            } else if (cellRow < grid - 1 && regions[cell + grid] >= 0) {
                                neighborRegion = regions[cell + grid];
                            } else if (cellCol > 0 && regions[cell - 1] >= 0) {
                                neighborRegion = regions[cell - 1];
                            } else if (cellCol < grid - 1 && regions[cell + 1] >= 0) {
                                neighborRegion = regions[cell + 1];
                            }

                            if (neighborRegion >= 0) {
                                candidateCells[candidateCount++] = cell;
                            }
                        }
                    }

                    // Picks one candidate at random and lets pickNeighborRegion choose its region;
                    // this call passes -1, while reshaping passes the cell's current region.
                    int randomPick = candidateCells[rng.nextInt(candidateCount)];
                    regions[randomPick] = generator.pickNeighborRegion(regions, randomPick, -1, rng);
                }

                // with several stars per region, adjacent regions are merged in pairs
                if (generator.starsPerUnit != 1) {
                    // Symmetric region adjacency built from right and down neighbours, which
                    // covers every shared edge once.
                    boolean[][] adjacency = new boolean[numRegions][numRegions];

                    for (int cell = 0; cell < totalCells; ++cell) {
                        int cellRow = cell / grid;
                        if (cell % grid + 1 < grid) {
                            int a = regions[cell];
                            int b = regions[cell + 1];
                            if (a != b) {
                                adjacency[a][b] = adjacency[b][a] = true;
                            }
                        }

                        if (cellRow + 1 < grid) {
                            int a = regions[cell];
                            int b = regions[cell + grid];
                            if (a != b) {
                                adjacency[a][b] = adjacency[b][a] = true;
                            }
                        }
                    }

                    int[] colorAssignment = new int[numRegions];
                    Arrays.fill(colorAssignment, -1);
                    generator.stepCount = 0;
                    // pairRegions fills colorAssignment with a partner region for each region;
                    // failure discards this attempt.
                    if (!generator.pairRegions(adjacency, colorAssignment, rng)) {
                        regions = null;
                    } else {
                        int[] mapping = new int[numRegions];
                        Arrays.fill(mapping, -1);
                        int nextRegion = 0;

                        // Renumbers pairs in order of their lower id: with pairs (0,3) and (1,2),
                        // regions 0 and 3 become 0 and regions 1 and 2 become 1, halving the
                        // region count.
                        for (int region = 0; region < numRegions; ++region) {
                            if (mapping[region] < 0) {
                                mapping[region] = nextRegion;
                                mapping[colorAssignment[region]] = nextRegion;
                                ++nextRegion;
                            }
                        }

                        for (int cell = 0; cell < totalCells; ++cell) {
                            regions[cell] = mapping[regions[cell]];
                        }
                    }
                }

                if (regions != null) {
                    puzzle = new PuzzleState();
                    puzzle.size = grid;
                    puzzle.starsPerUnit = requiredStars;
                    // puzzle shares this array, so reshaping below changes puzzle.regions in
                    // place.
                    puzzle.regions = regions;
                    // The star layout stays the intended solution and becomes fixedCells.
                    puzzle.fixedCells = placementGrid;
                    totalCells = grid * grid;
                    boolean[] solutionGrid = new boolean[totalCells];
                    int mutations = 0;

                    // reshape regions until the solution is unique
                    search:
                    while (mutations < totalCells * 4 && this.isCurrentGame(levelId)) {
                        generator.regions = regions;
                        generator.fixedCells = placementGrid;
                        generator.solution = solutionGrid;
                        generator.rowCounts = new int[grid];
                        generator.colCounts = new int[grid];
                        generator.regionCounts = new int[grid];
                        // regionCellsBelow[r][row] counts cells of region r in later rows; a cell
                        // in row 3 adds one to rows 0, 1 and 2.
                        generator.regionCellsBelow = new int[grid][grid];

                        for (int cell = 0; cell < totalCells; ++cell) {
                            int cellRow = cell / grid;

                            for (int row = 0; row < cellRow; ++row) {
                                generator.regionCellsBelow[regions[cell]][row]++;
                            }
                        }

                        generator.stepCount = 0;
                        // Zero returns the puzzle at once and a negative result abandons this
                        // layout; any other result reshapes regions using solutionGrid.
                        int result = generator.checkUniqueness(0, 0);
                        if (result == 0) {
                            return puzzle;
                        }

                        if (result < 0) {
                            break;
                        }

                        // Candidates are stars in solutionGrid that the intended layout leaves
                        // empty.
                        ArrayList<Integer> shufflableCells = new ArrayList<>();

                        for (int cell = 0; cell < totalCells; ++cell) {
                            if (solutionGrid[cell] && !placementGrid[cell]) {
                                shufflableCells.add(cell);
                            }
                        }

                        Collections.shuffle(shufflableCells, rng);

                        for (Integer cell : shufflableCells) {
                            int cellIndex = cell;
                            // pickNeighborRegion gets the cell's current region; a negative result
                            // skips the cell.
                            int newRegion = generator.pickNeighborRegion(regions, cellIndex, regions[cellIndex], rng);
                            if (newRegion < 0) {
                                continue;
                            }

                            int oldRegion = regions[cellIndex];
                            regions[cellIndex] = newRegion;
                            int nb = 0;
                            int startCell = -1;

                            // nb is the old region's size after the move and startCell seeds the
                            // connectivity search.
                            for (int i = 0; i < totalCells; ++i) {
                                if (regions[i] == oldRegion) {
                                    ++nb;
                                    if (startCell < 0) {
                                        startCell = i;
                                    }
                                }
                            }

                            // If the move emptied the old region, startCell stays -1 and the move
                            // is undone.
                            if (startCell >= 0) {
                                // the old region must stay connected
                                boolean[] visited = new boolean[totalCells];
                                int[] queue = new int[totalCells];
                                int front = 0;
                                int back = 0;
                                queue[back++] = startCell;
                                visited[startCell] = true;

                                // Breadth-first search over four neighbours limited to cells of
                                // the old region.
                                while (front < back) {
                                    int current = queue[front++];
                                    int currentRow = current / grid;
                                    int currentCol = current % grid;
                                    int upN = currentRow > 0 ? current - grid : -1;
                                    int downN = currentRow < grid - 1 ? current + grid : -1;
                                    int leftN = currentCol > 0 ? current - 1 : -1;
                                    int rightN = currentCol < grid - 1 ? current + 1 : -1;
                                    int[] neighbors = new int[]{upN, downN, leftN, rightN};

                                    for (int n : neighbors) {
                                        if (n >= 0 && !visited[n] && regions[n] == oldRegion) {
                                            visited[n] = true;
                                            queue[back++] = n;
                                        }
                                    }
                                }

                                // The search reached every cell of the old region, so it is still
                                // one piece; the move is kept and uniqueness is checked again.
                                if (back == nb) {
                                    ++mutations;
                                    continue search;
                                }
                            }

                            // Undo the move and try the next shuffled cell.
                            regions[cellIndex] = oldRegion;
                        }

                        // No candidate could move, so this layout is left as is and the next
                        // attempt starts.
                        break;
                    }
                }
            }
        }

        // Without a layout that reached a zero result, the last puzzle built by any attempt is
        // returned, or null if none was built; a stale levelId always yields null.
        return this.isCurrentGame(levelId) ? puzzle : null;
    }
}
