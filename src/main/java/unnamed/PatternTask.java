/*
 * Generates a seeded set of paths on a 1000-unit canvas and passes them, together with a matching
 * list of clipped regions, to PatternBuilder through BackgroundExecutor. Every random choice comes
 * from one Random built from seed, so equal seed and mode give equal choices. Mode 3 builds a
 * symmetric 5x5 tile grid. Any other mode builds concentric rings around (500, 500), and modes 1
 * and 2 fix some choices that the remaining modes leave random. Paths and regions are filled in
 * the same order, so index i in one list matches index i in the other.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.Random;

public final class PatternTask implements Runnable {
    public final MetronomeView view;
    /**
     * 3 selects the tile grid, 1 and 2 restrict the ring choices, and any other value lets the
     * ring motifs vary freely.
     */
    public final int mode;
    public final long seed;
    /**
     * index and flag take no part in generation; they are only passed on to PatternBuilder.
     */
    public final int index;
    public final boolean flag;
    public PatternTask(MetronomeView view, int mode, long seed, int index, boolean flag) {
        this.view = view;
        this.mode = mode;
        this.seed = seed;
        this.index = index;
        this.flag = flag;
    }
    @Override
    public final void run() {
        // A new Random on each run makes the output depend only on seed and mode.
        final Random random = new Random(seed);
        final ArrayList<Path> paths = new ArrayList<>();
        if (mode == 3) {
            // 5x5 grid of tiles, mirrored from a random 3x3 template.
            final int pairSize = 3;
            final int[][] tmpl = new int[pairSize][pairSize];
            for (final int[] row : tmpl) {
                for (int col = 0; col < row.length; col++) {
                    // All nine cells draw a value even though only six are read, so changing this
                    // loop shifts every later random value.
                    row[col] = random.nextInt(5);
                }
            }
            final int tile = 192;
            final int tiles = 5;
            final int[][] grid = new int[tiles][tiles];
            for (int row = 0; row < tiles; row++) {
                for (int col = 0; col < tiles; col++) {
                    // a and b fold each coordinate into its distance from the nearest edge (0, 1,
                    // 2, 1, 0), and ordering the pair reads only tmpl's upper triangle. This makes
                    // the grid symmetric across both midlines and both diagonals; for example,
                    // cells (0,1), (1,0) and (3,4) all read tmpl[0][1].
                    final int a = Math.min(col, (tiles - 1) - col);
                    final int b = Math.min(row, (tiles - 1) - row);
                    grid[row][col] = tmpl[Math.min(a, b)][Math.max(a, b)];
                }
            }
            // Adds one shared random shift from 0 to 4 to every tile's variant before the mod 5
            // below, which keeps the grid symmetric.
            final int patternType = random.nextInt(tiles);
            for (int row = 0; row < tiles; row++) {
                for (int col = 0; col < tiles; col++) {
                    // Tiles are 192 units wide with a 20-unit margin, so the grid spans 20 to 980
                    // on each axis.
                    final float left = col * tile + 20.0f;
                    final float top = row * tile + 20.0f;
                    final float right = left + tile;
                    final float bottom = top + tile;
                    final Path tilePath = new Path();
                    tilePath.addRect(left, top, right, bottom, Path.Direction.CW);
                    paths.add(tilePath);
                    // 96 is half a tile, which places these points at the tile centre.
                    final float cx = left + 96.0f;
                    final float cy = top + 96.0f;
                    final int variant = (grid[row][col] + patternType) % 5;
                    switch (variant) {
                        case 0: {
                            // The radii are 36% and 16% of a tile.
                            paths.add(GroupProvider.circle(cx, cy, 69.12f));
                            paths.add(GroupProvider.circle(cx, cy, 30.72f));
                            break;
                        }
                        case 1: {
                            final Path diamond = new Path();
                            // The diamond's tips sit 15.36 units, or 8% of a tile, inside each
                            // edge; 176.64 is 192 minus that inset.
                            diamond.moveTo(cx, top + 15.36f);
                            diamond.lineTo(left + 176.64f, cy);
                            diamond.lineTo(cx, top + 176.64f);
                            diamond.lineTo(left + 15.36f, cy);
                            diamond.close();
                            paths.add(diamond);
                            // The centre dot's radius is 14% of a tile.
                            paths.add(GroupProvider.circle(cx, cy, 26.880001f));
                            break;
                        }
                        case 2: {
                            for (int quadrant = 0; quadrant < 4; quadrant++) {
                                // Quadrants 0 to 3 centre their arcs on the top-left, top-right,
                                // bottom-left and bottom-right corners, starting at 0, 90, 270 and
                                // 180 degrees in Android's clockwise, y-down angles. A radius of
                                // 96 makes neighbouring quarter discs meet at the midpoints of the
                                // edges.
                                final float ox = quadrant % 2 == 0 ? left : right;
                                final float oy = quadrant < 2 ? top : bottom;
                                final Path sector = new Path();
                                sector.moveTo(ox, oy);
                                // Each corner's quarter circle sweeps into the tile.
                                sector.arcTo(ox - 96.0f, oy - 96.0f, ox + 96.0f, oy + 96.0f,
                                        (quadrant == 0 ? 0 : quadrant == 1 ? 1 : quadrant == 2 ? 3 : 2) * 90,
                                        90.0f, false);
                                sector.close();
                                paths.add(sector);
                            }
                            break;
                        }
                        case 3: {
                            for (int petal = 0; petal < 4; petal++) {
                                final double a = MathUtil.stepAngle(petal, 3.141592653589793d, 2.0d,
                                        0.7853981633974483d);
                                final Path pet = new Path();
                                // Each petal is a loop of two quadratic curves from the centre out
                                // to its tip and back. The tip uses factor 0.46, and the control
                                // points use 0.36 at angles 0.5 radians either side of the petal's
                                // angle.
                                final float tipX = MathUtil.scaleOffset((float) Math.cos(a), 192.0f, 0.46f, cx);
                                final float tipY = MathUtil.scaleOffset((float) Math.sin(a), 192.0f, 0.46f, cy);
                                pet.moveTo(cx, cy);
                                pet.quadTo(MathUtil.scaleOffset((float) Math.cos(a - 0.5d), 192.0f, 0.36f, cx),
                                        MathUtil.scaleOffset((float) Math.sin(a - 0.5d), 192.0f, 0.36f, cy),
                                        tipX, tipY);
                                pet.quadTo(MathUtil.scaleOffset((float) Math.cos(a + 0.5d), 192.0f, 0.36f, cx),
                                        MathUtil.scaleOffset((float) Math.sin(a + 0.5d), 192.0f, 0.36f, cy),
                                        cx, cy);
                                pet.close();
                                paths.add(pet);
                            }
                            break;
                        }
                        default: {
                            // 38.4 is 20% of a tile and serves both as the inset and as the corner
                            // radius.
                            final float innerLeft = left + 38.4f;
                            final float innerTop = top + 38.4f;
                            final float innerRight = right - 38.4f;
                            final float innerBottom = bottom - 38.4f;
                            final Path inner = new Path();
                            inner.addRoundRect(innerLeft, innerTop, innerRight, innerBottom,
                                    38.4f, 38.4f, Path.Direction.CW);
                            paths.add(inner);
                            final Path arrow = new Path();
                            // The arrow starts at the inner box's top-centre and goes to its
                            // right-centre; the bottom-centre and left-centre coordinates are
                            // passed to finishPath.
                            arrow.moveTo(cx, innerTop);
                            arrow.lineTo(innerRight, cy);
                            MathUtil.finishPath(cx, innerBottom, innerLeft, cy, arrow);
                            paths.add(arrow);
                            break;
                        }
                    }
                }
            }
        } else {
            // The centre hole's radius ranges from 30 to 69, because nextInt(40) returns 0 to 39.
            final float centerHole = 30 + random.nextInt(40);
            paths.add(GroupProvider.circle(500.0f, 500.0f, centerHole));
            final int rings;
            // Mode 1 gets 4 or 5 rings, and every other mode gets 4 to 6.
            if (mode == 1) rings = 4 + random.nextInt(2);
            else rings = 4 + random.nextInt(3);
            // radii holds rings + 1 boundaries, running from the hole out to 480, which leaves 20
            // units before the canvas edge.
            final float[] radii = new float[rings + 1];
            radii[0] = centerHole;
            final float span = (480.0f - centerHole) / rings;
            for (int r = 1; r <= rings; r++) {
                // Ring widths grow slightly toward the outer edge.
                radii[r] = (r * 0.15f / rings + 0.85f) * (span * r) + centerHole;
            }
            // At r = rings the growth factor is 1, so the formula already lands on 480; this line
            // sets it exactly. For example, a hole of 40 with 4 rings gives span 110 and radii 40,
            // 137.625, 243.5, 357.625 and 480.
            radii[rings] = 480.0f;
            // The base tick count is chosen from 8, 10, 12 and 16.
            final int baseTicks = new int[]{8, 10, 12, 16}[random.nextInt(4)];
            for (int r = 0; r < rings; r++) {
                final float inner = radii[r];
                final float outer = radii[r + 1];
                // Outer rings receive a denser tick count.
                final int ticks = mode == 1 ? Math.max(6, r * 2 + baseTicks / 2)
                        : (r == 0 ? baseTicks / 2 : baseTicks * (r > 2 ? 2 : 1));
                // With baseTicks 12, modes other than 1 give rings 0 to 3 tick counts of 6, 12, 12
                // and 24, while mode 1 gives max(6, 2r + 6), which is 6, 8, 10 and 12. The offset
                // either stays at 0 or turns the ring by half a tick, π/ticks radians.
                final float offset = random.nextBoolean() ? 0.0f :
                        (float) (3.141592653589793d / ticks);
                // Mode 1 always uses spokes. Mode 2 uses plain wedges (5) on even rings and a
                // random motif from 1 to 4 on odd rings. Other modes pick any motif from 0 to 4.
                final int motif = mode == 1 ? 1 : mode == 2
                        ? (r % 2 == 0 ? 5 : 1 + random.nextInt(4))
                        : random.nextInt(5);
                final double tickSpan = (2.0d * 3.141592653589793d) / ticks;
                // fill is 95% of a tick span in mode 1 and 50% otherwise; only the spoke motif
                // uses it.
                final double fill = mode == 1 ? .95d : .50d;
                // Motif 0 covers the ring with tick segments and adds no band; when tilt is on,
                // odd ticks are drawn as two segments, inner to middle and middle to outer.
                if (motif == 0) {
                    final boolean tilt = random.nextBoolean();
                    final float middle = (inner + outer) / 2.0f;
                    for (int tick = 0; tick < ticks; tick++) {
                        final double start = (tick * tickSpan) + offset;
                        if (tilt && tick % 2 == 1) {
                            final double mid = start + tickSpan;
                            paths.add(GroupProvider.ringSegment(inner, middle, start, mid));
                            paths.add(GroupProvider.ringSegment(middle, outer, start, mid));
                        } else {
                            paths.add(GroupProvider.ringSegment(inner, outer, start, start + tickSpan));
                        }
                    }
                } else {
                    // The even-odd fill of two concentric circles leaves only the annulus between
                    // inner and outer.
                    final Path band = new Path();
                    band.setFillType(Path.FillType.EVEN_ODD);
                    band.addCircle(500, 500, outer, Path.Direction.CW);
                    band.addCircle(500, 500, inner, Path.Direction.CW);
                    paths.add(band);
                    for (int tick = 0; tick < ticks; tick++) {
                        // Marks sit at the centre of each tick span.
                        final double a = offset + ((tick + .5d) * tickSpan);
                        if (motif == 1) {
                            paths.add(GroupProvider.spoke(inner, outer, a, tickSpan * fill));
                            if (outer - inner > 70) {
                                // Broad rings get a smaller inner accent.
                                paths.add(GroupProvider.spoke(inner + (outer - inner) * .15f,
                                        inner + (outer - inner) * .60f, a, tickSpan * .22d));
                            }
                        } else if (motif == 2) {
                            final double mid = (inner + outer) / 2.0f;
                            // The dot radius is the smaller of 38% of the ring width and 80% of
                            // mid·sin(tickSpan/2), which is half the chord between neighbouring
                            // dot centres. This keeps each dot inside the ring and stops
                            // neighbouring dots from touching.
                            final float dotRadius = (float) Math.min((outer - inner) * .38d,
                                    Math.sin(tickSpan / 2.0d) * mid * .80d);
                            paths.add(GroupProvider.circle(
                                    (float) (Math.cos(a) * mid) + 500.0f,
                                    (float) (Math.sin(a) * mid) + 500.0f, dotRadius));
                            // Dots with a radius above 18 get a concentric inner dot at 45% of
                            // their size.
                            if (dotRadius > 18f) {
                                paths.add(GroupProvider.circle(
                                        (float) (Math.cos(a) * mid) + 500.0f,
                                        (float) (Math.sin(a) * mid) + 500.0f, dotRadius * .45f));
                            }
                        } else if (motif == 3) {
                            // This arrow is a diamond, inset 8% of the ring width at both ends and
                            // widest at the middle radius, 42% of a tick span to either side.
                            final float bandWidth = (outer - inner) * .08f;
                            final float z0 = inner + bandWidth;
                            final float z1 = outer - bandWidth;
                            final Path arrow = new Path();
                            final double side = .42d * tickSpan;
                            arrow.moveTo(GroupProvider.polarX(z0, a), GroupProvider.polarY(z0, a));
                            arrow.lineTo(GroupProvider.polarX((z0 + z1) / 2f, a - side),
                                    GroupProvider.polarY((z0 + z1) / 2f, a - side));
                            arrow.lineTo(GroupProvider.polarX(z1, a), GroupProvider.polarY(z1, a));
                            arrow.lineTo(GroupProvider.polarX((z0 + z1) / 2f, a + side),
                                    GroupProvider.polarY((z0 + z1) / 2f, a + side));
                            arrow.close();
                            paths.add(arrow);
                        } else if (motif == 4) {
                            final Path pet = new Path();
                            final double side = tickSpan * .50d;
                            pet.moveTo(GroupProvider.polarX(inner, a - side),
                                    GroupProvider.polarY(inner, a - side));
                            // The petal runs from the inner edge at one side of the tick span to
                            // the inner edge at the other, and control points at 1.02 times the
                            // outer radius pull the curve outward.
                            pet.cubicTo(
                                    GroupProvider.polarX(outer * 1.02d, a - side),
                                    GroupProvider.polarY(outer * 1.02d, a - side),
                                    GroupProvider.polarX(outer * 1.02d, a + side),
                                    GroupProvider.polarY(outer * 1.02d, a + side),
                                    GroupProvider.polarX(inner, a + side),
                                    GroupProvider.polarY(inner, a + side));
                            pet.close();
                            paths.add(pet);
                        } else {
                            // The default motif (5) is a triangle a full tick span wide at the
                            // inner radius, pointing to the outer radius at the tick's centre
                            // angle.
                            final double side = tickSpan * .5d;
                            final Path wedge = new Path();
                            wedge.moveTo(GroupProvider.polarX(inner, a - side),
                                    GroupProvider.polarY(inner, a - side));
                            wedge.lineTo(GroupProvider.polarX(outer, a), GroupProvider.polarY(outer, a));
                            wedge.lineTo(GroupProvider.polarX(inner, a + side),
                                    GroupProvider.polarY(inner, a + side));
                            wedge.close();
                            paths.add(wedge);
                        }
                    }
                }
            }
        }
        final ArrayList<Region> regions = new ArrayList<>();
        // Each path is turned into a region clipped to the 1000 by 1000 canvas.
        final Region clip = new Region(0, 0, 1000, 1000);
        for (final Path path : paths) {
            final Region region = new Region();
            region.setPath(path, clip);
            regions.add(region);
        }
        // Paths and regions are posted together, and neither list is touched again here.
        BackgroundExecutor.execute(
                new PatternBuilder(view, index, paths, regions, flag));
    }
}
