/*
 * Runs one of many separate jobs for the app's views and tools, chosen in run() by the taskType
 * byte. Every job reads the same four fields, target, size, tag and data, but gives them its own
 * meaning, so the constructor a caller picks and its argument order decide what a job sees.
 * Generator jobs build a picture, puzzle, board or word layout from the Random in data and post
 * the result back through the view's queue. Often that result is another BackgroundTask3 whose
 * type applies it: 17 posts 18, 19 posts 20 and 5 posts 6. Apply jobs compare a generation or
 * round number carried in size with the view's current one and drop stale results. Several
 * generators also stop early once that number changes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthWallpaperView;
import com.calroro.os14launcher.model.RingtoneItem;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class BackgroundTask3 implements Runnable {

    /**
     * The object a job works on, usually the view that receives the posted result; each branch
     * casts it to the type it expects, so a mismatched type fails with ClassCastException inside
     * run().
     */
    public final Object target;
    /**
     * Integer argument whose meaning depends on the job: a grid size, level or scene number for
     * generators, and the generation or round number for the jobs that apply a result.
     */
    public final int size;
    /**
     * Second integer argument; generators mostly use it as the generation number they post back,
     * while apply jobs receive the grid size, level, move count or pick here.
     */
    public final int tag;
    /**
     * The job's object argument, commonly the Random used for generation, or the generated result
     * being handed back to an apply job.
     */
    public final Object data;
    /**
     * Selects the branch of run(); values with no case of their own (7, 8, 11, 16 and any other
     * unlisted byte) all fall to the default shuffle job.
     */
    public final byte taskType;

    /**
     * Parameter order is (size, tag, data); a call passing (view, int, int, array) binds to this
     * overload because Java arrays are Serializable, which is how the colour-sort start reaches
     * type 6 with size as generation and tag as level.
     */
    public BackgroundTask3(View target, int size, int tag, Serializable data, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.size = size;
        this.tag = tag;
        this.data = data;
    }

    /**
     * Puts data before the two integers; overload resolution picks a constructor by argument types
     * alone, so swapping arguments at a call site silently changes which field receives which
     * value.
     */
    public BackgroundTask3(Object target, Object data, int size, int tag, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.data = data;
        this.size = size;
        this.tag = tag;
    }

    /**
     * Takes (size, data, tag) and matches any View because View implements KeyEvent.Callback;
     * generators posting (view, generation, result, gridSize) land here, giving size the
     * generation and tag the grid size, as types 18 and 20 expect.
     */
    public BackgroundTask3(KeyEvent.Callback target, int size, Object data, int tag, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.size = size;
        this.data = data;
        this.tag = tag;
    }

    /**
     * Paints one of six fixed scenes into a new 1200 by 900 bitmap and posts it to the view with
     * the tag. Negative sizes are clamped to 0 before choosing the scene, and positions, sizes and
     * colour picks inside a scene are drawn from the Random in data.
     */
    private final void renderBackground() {
        View view = (JigsawView) target;
        Random rng = (Random) data;
        int pieceCount = Math.max(0, size);
        int cols = 1200;
        int rows = 900;
        Bitmap art = Bitmap.createBitmap(cols, rows, Bitmap.Config.ARGB_8888);
        Canvas pen = new Canvas(art);
        Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Example: size 7 gives 7 % 6 = 1, so branch 1 is drawn; size 11 gives 5, which no case
        // names and so falls to the default branch.
        int scene = pieceCount % 6;
        switch (scene) {
            case 0: {
                // The horizon row is random and sets both the sky gradient's height and the row
                // where the water starts.
                float horizon = PrefsHelper.randomScaled(rng, 0.08f, 0.55f, (float) rows);
                GradientPainter.paintGradient(pen, brush, (float) cols, horizon, -12968847, -2658953, -20613);
                float sunX = PrefsHelper.randomScaled(rng, 0.4f, 0.3f, (float) cols);
                // The sun's centre sits half its radius (117 / 2) above the horizon, and the
                // radial glow spreads to three times that radius.
                float sunY = horizon - 58.499996f;
                float sunR = 116.99999f;
                brush.setShader(new RadialGradient(sunX, sunY, 350.99997f, 1728045722, 16769690, Shader.TileMode.CLAMP));
                // The glow rectangle stops at the horizon, so the glow is cut there instead of
                // spilling onto the water painted next.
                pen.drawRect(0.0f, 0.0f, (float) cols, horizon, brush);
                // Each shader is cleared right after use because the same Paint draws everything;
                // a shader left on it would override the plain colours set for later shapes.
                brush.setShader(null);
                brush.setColor(-8054);
                pen.drawCircle(sunX, sunY, sunR, brush);
                brush.setShader(new LinearGradient(0.0f, horizon, 0.0f, (float) rows, -10798452, -14865564, Shader.TileMode.CLAMP));
                pen.drawRect(0.0f, horizon, (float) cols, (float) rows, brush);
                brush.setShader(null);
                // sun reflection stripes on the water
                for (int stripe = 0; stripe < 14; stripe++) {
                    float stripeIndex = stripe;
                    // Stripe centres split the water into 14 equal bands. Example: with the
                    // horizon at 450, each band is 450 / 14 ≈ 32.1 px tall and the first centre
                    // lands at 450 + 16.1 = 466.1.
                    float stripeY = (stripeIndex + 0.5f) * ((float) rows - horizon) / 14.0f + horizon;
                    // The scale handed to randomScaled grows from 0.3 sunR for stripe 0 to (13 ×
                    // 1.4 / 14 + 0.3) = 1.6 sunR for stripe 13, so the reflections widen toward
                    // the bottom of the image.
                    float stripeHalf = PrefsHelper.randomScaled(rng, 0.6f, 0.6f, (stripeIndex * 1.4f / 14.0f + 0.3f) * sunR);
                    brush.setColor(-1426075009);
                    pen.drawRoundRect(new RectF(sunX - stripeHalf, stripeY - 5.4f, stripeHalf + sunX, stripeY + 5.4f), 8.0f, 8.0f, brush);
                }
                for (int ship = 0; ship < 3; ship++) {
                    float shipX = PrefsHelper.randomScaled(rng, 0.8f, 0.1f, (float) cols);
                    // Ships sit between 25% and 70% of the water depth below the horizon, since
                    // nextFloat() × 0.45 + 0.25 lies in [0.25, 0.70).
                    float shipY = (rng.nextFloat() * 0.45f + 0.25f) * ((float) rows - horizon) + horizon;
                    float shipSize = PrefsHelper.randomScaled(rng, 0.04f, 0.05f, (float) rows);
                    brush.setColor(-14543811);
                    Path hull = new Path();
                    hull.moveTo(shipX - shipSize, shipY);
                    hull.lineTo(shipX + shipSize, shipY);
                    float sternHalf = shipSize * 0.7f;
                    hull.lineTo(shipX - sternHalf, MathUtils3.advancePath(shipSize, 0.3f, shipY, shipX + sternHalf, hull));
                    hull.close();
                    pen.drawPath(hull, brush);
                    Path sail = new Path();
                    // The sail is a triangle whose apex stands 1.6 sizes above the hull line; its
                    // foot lies 0.1 size above that line and reaches 0.8 size right of the mast.
                    sail.moveTo(shipX, shipY - shipSize * 1.6f);
                    float sailFoot = shipY - shipSize * 0.1f;
                    sail.lineTo(shipSize * 0.8f + shipX, sailFoot);
                    sail.lineTo(shipX, sailFoot);
                    sail.close();
                    pen.drawPath(sail, brush);
                }
                // The strokes below need STROKE style; the style is set back to FILL after the
                // loop so the shared Paint still fills shapes afterwards.
                brush.setStyle(Paint.Style.STROKE);
                brush.setStrokeWidth(5.4f);
                brush.setColor(-14019520);
                for (int blade = 0; blade < 6; blade++) {
                    float bladeX = rng.nextFloat() * (float) cols;
                    float bladeY = PrefsHelper.randomScaled(rng, 0.5f, 0.15f, horizon);
                    float bladeLen = PrefsHelper.randomScaled(rng, 0.015f, 0.015f, (float) rows);
                    // Each stroke is two quadratic curves meeting low at (bladeX, bladeY); both
                    // outer ends are raised 0.4 of the length and the control points 0.6 of the
                    // length above that point, so the two arcs bow upward.
                    Path reed = new Path();
                    float curl = bladeLen * 0.4f;
                    float tipY = bladeY - curl;
                    reed.moveTo(bladeX - bladeLen, tipY);
                    float ctrlY = bladeY - bladeLen * 0.6f;
                    reed.quadTo(bladeX - curl, ctrlY, bladeX, bladeY);
                    reed.quadTo(bladeX + curl, ctrlY, bladeX + bladeLen, tipY);
                    pen.drawPath(reed, brush);
                }
                brush.setStyle(Paint.Style.FILL);
                break;
            }
            case 1: {
                GradientPainter.paintGradient(pen, brush, (float) cols, (float) rows, -16052173, -14208401, -10657880);
                for (int star = 0; star < 140; star++) {
                    // Alpha runs from 120 to 254, so every dot is at least about half opaque; the
                    // dots stay in the top 540 px, which is 60% of the 900-row height.
                    brush.setColor(Color.argb(rng.nextInt(135) + 120, 255, 255, 255));
                    pen.drawCircle(rng.nextFloat() * (float) cols, rng.nextFloat() * 540.0f, PrefsHelper.randomScaled(rng, 0.004f, 0.002f, (float) rows), brush);
                }
                float moonX = PrefsHelper.randomScaled(rng, 0.7f, 0.15f, (float) cols);
                brush.setColor(-2858);
                // A smaller disc is then painted over this one, shifted 36.45 px right and 16.2 px
                // up, covering most of it.
                pen.drawCircle(moonX, 180.0f, 81.0f, brush);
                brush.setColor(-15064750);
                pen.drawCircle(36.45f + moonX, 163.8f, 72.9f, brush);
                // The three calls pass rising first values and falling second values; each later
                // call paints over the earlier ones.
                GradientPainter.paintHill(pen, brush, 495.0f, 270.0f, -11907185, rng);
                GradientPainter.paintHill(pen, brush, 612.0f, 225.0f, -13420166, rng);
                GradientPainter.paintHill(pen, brush, 720.0f, 162.0f, -14670246, rng);
                brush.setColor(-15789000);
                // Ground covers the bottom 90 px (810 to 900); the triangles' bases at 828 lie 18
                // px inside that band.
                pen.drawRect(0.0f, 810.0f, (float) cols, (float) rows, brush);
                for (int tree = 0; tree < 16; tree++) {
                    float treeX = rng.nextFloat() * (float) cols;
                    float treeH = PrefsHelper.randomScaled(rng, 0.08f, 0.06f, (float) rows);
                    Path conifer = new Path();
                    conifer.moveTo(treeX, 828.0f - treeH);
                    float treeHalf = treeH * 0.35f;
                    conifer.lineTo(treeX + treeHalf, 828.0f);
                    conifer.lineTo(treeX - treeHalf, 828.0f);
                    conifer.close();
                    pen.drawPath(conifer, brush);
                }
                break;
            }
            case 2: {
                GradientPainter.paintGradient(pen, brush, (float) cols, (float) rows, -11549705, -4987396, -1968642);
                brush.setColor(-218103809);
                for (int cloud = 0; cloud < 4; cloud++) {
                    float cloudX = rng.nextFloat() * (float) cols;
                    float cloudY = PrefsHelper.randomScaled(rng, 0.25f, 0.08f, (float) rows);
                    float cloudR = PrefsHelper.randomScaled(rng, 0.04f, 0.05f, (float) rows);
                    pen.drawCircle(cloudX, cloudY, cloudR, brush);
                    // A cloud is three overlapping circles plus a rounded bar beneath them
                    // spanning from 1.6 to 1.7 radii either side; every offset is a fraction of
                    // cloudR, so each cloud keeps the same shape at any size.
                    pen.drawCircle(cloudX + cloudR, cloudR * 0.2f + cloudY, cloudR * 0.8f, brush);
                    pen.drawCircle(cloudX - cloudR, cloudR * 0.25f + cloudY, cloudR * 0.7f, brush);
                    float corner = cloudR * 0.45f;
                    pen.drawRoundRect(new RectF(cloudX - cloudR * 1.6f, cloudY, 1.7f * cloudR + cloudX, cloudR * 0.9f + cloudY), corner, corner, brush);
                }
                int[] hills = {-6501275, -8604862, -11171025};
                // Three ridges are drawn in turn, each filled with the next colour and painted
                // over the one before.
                for (int hillIdx = 0; hillIdx < 3; hillIdx++) {
                    float hillBase = MathUtils3.lerp(hillIdx, 0.12f, 0.55f, (float) rows);
                    Path ridge = new Path();
                    ridge.moveTo(0.0f, (float) rows);
                    ridge.lineTo(0.0f, rng.nextFloat() * 45.0f + hillBase);
                    // The ridge's top edge wobbles: the left end sits up to 45 px below the base,
                    // the first control point lifts the curve by up to 108 px, and the right end
                    // rises up to 54 px above the base.
                    ridge.cubicTo(360.0f, hillBase - rng.nextFloat() * 108.0f, 720.0f, PrefsHelper.randomFloat(rng, 90.0f, hillBase), 1200.0f, hillBase - rng.nextFloat() * 54.0f);
                    ridge.lineTo((float) cols, (float) rows);
                    ridge.close();
                    brush.setColor(hills[hillIdx]);
                    pen.drawPath(ridge, brush);
                }
                int[] petalColors = {-44462, -5317, -2080517, -1, -26624};
                for (int petal = 0; petal < 90; petal++) {
                    float px = rng.nextFloat() * (float) cols;
                    float py = PrefsHelper.randomScaled(rng, 0.25f, 0.75f, (float) rows);
                    float pr = PrefsHelper.randomScaled(rng, 0.008f, 0.006f, (float) rows);
                    brush.setColor(petalColors[rng.nextInt(5)]);
                    pen.drawCircle(px, py, pr, brush);
                }
                int[][] tunics = {{-1754827, -5317}, {-14776091, -1}, {-7461718, -26624}, {-16732991, -1023342}};
                for (int walker = 0; walker < 3; walker++) {
                    // The second factor handed to randomScaled rises by 0.3 per walker (0.15,
                    // 0.45, 0.75), so the three walkers are spread across the width.
                    float walkerX = PrefsHelper.randomScaled(rng, 0.12f, (float) walker * 0.3f + 0.15f, (float) cols);
                    float walkerY = PrefsHelper.randomScaled(rng, 0.3f, 0.2f, (float) rows);
                    float walkerR = PrefsHelper.randomScaled(rng, 0.05f, 0.07f, (float) rows);
                    int[] tunic = tunics[rng.nextInt(4)];
                    float left = walkerX - walkerR;
                    float top = walkerY - 1.2f * walkerR;
                    float bottom = walkerY + walkerR;
                    RectF body = new RectF(left, top, walkerX + walkerR, bottom);
                    // save, clipPath and restore must pair up: the clip keeps the striped body
                    // inside the oval, and restoring it lets the neck, the arms and every later
                    // shape draw outside it.
                    pen.save();
                    Path round = new Path();
                    round.addOval(body, Path.Direction.CW);
                    pen.clipPath(round);
                    for (int strip = 0; strip < 6; strip++) {
                        // Stripes alternate between the tunic's two colours by the parity of the
                        // stripe index.
                        brush.setColor(tunic[strip % 2]);
                        pen.drawRect(MathUtil.scaleOffset(strip, walkerR, 3.0f, left), top, MathUtil.scaleOffset(strip + 1, walkerR, 3.0f, left), bottom, brush);
                    }
                    pen.restore();
                    brush.setColor(-9614271);
                    float neckHalf = walkerR * 0.25f;
                    float neckTop = 1.25f * walkerR + walkerY;
                    pen.drawRect(walkerX - neckHalf, neckTop, walkerX + neckHalf, 1.55f * walkerR + walkerY, brush);
                    brush.setStrokeWidth(Math.max(1.0f, 2.7f));
                    float armOuter = walkerR * 0.5f;
                    float armY = 0.85f * walkerR + walkerY;
                    float armInner = walkerR * 0.22f;
                    pen.drawLine(walkerX - armOuter, armY, walkerX - armInner, neckTop, brush);
                    pen.drawLine(walkerX + armOuter, armY, walkerX + armInner, neckTop, brush);
                }
                break;
            }
            case 3: {
                GradientPainter.paintGradient(pen, brush, (float) cols, (float) rows, -13954987, -9070626, -18292);
                brush.setColor(-5694);
                pen.drawCircle((rng.nextFloat() * 0.8f + 0.1f) * (float) cols, 162.0f, 54.0f, brush);
                int[] townShades = {-14143418, -13287332, -12636586, -14730419, -11912349};
                for (int layer = 0; layer < 2; layer++) {
                    float buildW;
                    // Each row of buildings starts up to 5% of the width left of the edge, so the
                    // first building may be cut off, then advances by the building's width plus a
                    // 6 px gap until it passes the right edge.
                    for (float building = -rng.nextFloat() * (float) cols * 0.05f; building < (float) cols; building = 6.0f + buildW + building) {
                        buildW = PrefsHelper.randomScaled(rng, 0.08f, 0.06f, (float) cols);
                        // The back row (layer 0) and the front row pass different upper bounds to
                        // randomFloat, so their top edges fall in different height ranges.
                        float buildTop = PrefsHelper.randomFloat(rng, 0.25f, layer == 0 ? 0.3f : 0.45f) * (float) rows;
                        int shade = townShades[rng.nextInt(5)];
                        if (layer == 0) {
                            // Replacing the alpha byte with 0xb0 makes the back row about 69%
                            // opaque while keeping its colour.
                            shade = shade & 0xffffff | 0xb0000000;
                        }
                        brush.setColor(shade);
                        float buildRight = building + buildW;
                        pen.drawRect(building, buildTop, buildRight, 810.0f, brush);
                        if (layer == 1) {
                            // lit and dark windows on the front row
                            float cell = buildW / 7.0f;
                            for (float wy = buildTop + cell; wy < 792.0f - cell; wy += cell * 2.0f) {
                                for (float wx = building + cell; wx < buildRight - cell * 0.9f; wx = cell * 2.0f + wx) {
                                    brush.setColor(rng.nextFloat() < 0.55f ? -10929 : -14999245);
                                    pen.drawRect(wx, wy, wx + cell, wy + cell, brush);
                                }
                            }
                        }
                    }
                }
                brush.setColor(-14539474);
                pen.drawRect(0.0f, 810.0f, (float) cols, (float) rows, brush);
                brush.setColor(-10929);
                // Dashes are 48 px long every 96 px from x = 24, so 13 fit, the last starting at
                // 1176 and running past the right edge.
                for (float streetLight = 24.0f; streetLight < (float) cols; streetLight = 96.0f + streetLight) {
                    pen.drawRect(streetLight, 850.5f, 48.0f + streetLight, 859.5f, brush);
                }
                break;
            }
            case 4: {
                GradientPainter.paintGradient(pen, brush, (float) cols, (float) rows, -15458768, -14402731);
                int[] gems = {-38037, -9923, -9712777, -11692289, -3703297, -24763, -13712202};
                for (int gem = 0; gem < 55; gem++) {
                    float gx = rng.nextFloat() * (float) cols;
                    float gy = rng.nextFloat() * (float) rows;
                    float gr = PrefsHelper.randomScaled(rng, 0.14f, 0.03f, (float) rows);
                    int gemColor = gems[rng.nextInt(7)];
                    float shift = gr * 0.3f;
                    int rgb = gemColor & 0xffffff;
                    // The gradient centre moves up and left by 0.3 of the radius and spreads to
                    // 1.3 radii, with alpha falling from 0xf0 to 0x60 around the gem's own RGB,
                    // shading each disc unevenly.
                    brush.setShader(new RadialGradient(gx - shift, gy - shift, gr * 1.3f, rgb | 0xf0000000, rgb | 0x60000000, Shader.TileMode.CLAMP));
                    pen.drawCircle(gx, gy, gr, brush);
                    brush.setShader(null);
                    brush.setColor(1442840575);
                    float glint = gr * 0.35f;
                    pen.drawCircle(gx - glint, gy - glint, gr * 0.2f, brush);
                }
                brush.setStyle(Paint.Style.STROKE);
                for (int ring = 0; ring < 12; ring++) {
                    // Ring stroke widths are 0.4% to 1.4% of the height, which is 3.6 to 12.6 px
                    // at 900 rows.
                    brush.setStrokeWidth((rng.nextFloat() * 0.01f + 0.004f) * (float) rows);
                    brush.setColor(gems[rng.nextInt(7)] & 0xffffff | 0xcc000000);
                    pen.drawCircle(rng.nextFloat() * (float) cols, rng.nextFloat() * (float) rows, PrefsHelper.randomScaled(rng, 0.1f, 0.04f, (float) rows), brush);
                }
                brush.setStyle(Paint.Style.FILL);
                break;
            }
            default: {
                GradientPainter.paintGradient(pen, brush, (float) cols, (float) rows, -11677471, -16615491, -16698532);
                brush.setColor(587202559);
                for (int ray = 0; ray < 5; ray++) {
                    float rayX = rng.nextFloat() * (float) cols;
                    // Each ray is a trapezoid 72 px wide at the top and 144 px wide at y = 720,
                    // leaning right by 96 to 240 px.
                    Path beam = new Path();
                    beam.moveTo(rayX, 0.0f);
                    beam.lineTo(72.0f + rayX, 0.0f);
                    beam.lineTo(240.0f + rayX, 720.0f);
                    beam.lineTo(96.0f + rayX, 720.0f);
                    beam.close();
                    pen.drawPath(beam, brush);
                }
                brush.setColor(-1652594);
                Path dune = new Path();
                dune.moveTo(0.0f, (float) rows);
                dune.lineTo(0.0f, 774.0f);
                dune.quadTo(600.0f, (rng.nextFloat() * 0.08f + 0.78f) * (float) rows, (float) cols, 783.0f);
                dune.lineTo((float) cols, (float) rows);
                dune.close();
                pen.drawPath(dune, brush);
                int[] leafShades = {-13730510, -12345273, -5434281, -765666};
                brush.setStyle(Paint.Style.STROKE);
                brush.setStrokeCap(Paint.Cap.ROUND);
                // Each trunk is a cubic rising from the ground line at 810, pulled 36 px left and
                // then 36 px right of palmX before ending trunkH higher.
                for (int palm = 0; palm < 12; palm++) {
                    float palmX = rng.nextFloat() * (float) cols;
                    float trunkH = PrefsHelper.randomScaled(rng, 0.25f, 0.15f, (float) rows);
                    brush.setStrokeWidth((rng.nextFloat() * 0.01f + 0.012f) * (float) rows);
                    brush.setColor(leafShades[rng.nextInt(4)]);
                    Path trunk = new Path();
                    trunk.moveTo(palmX, 810.0f);
                    trunk.cubicTo(palmX - 36.0f, 810.0f - trunkH * 0.4f, palmX + 36.0f, 810.0f - trunkH * 0.7f, palmX, 810.0f - trunkH);
                    pen.drawPath(trunk, brush);
                }
                brush.setStyle(Paint.Style.FILL);
                int[] bloomShades = {-36797, -5317, -5552196, -14244198, -1294214, -1};
                for (int bloom = 0; bloom < 9; bloom++) {
                    float bloomX = PrefsHelper.randomScaled(rng, 0.9f, 0.05f, (float) cols);
                    float bloomY = PrefsHelper.randomScaled(rng, 0.6f, 0.12f, (float) rows);
                    float bloomR = PrefsHelper.randomScaled(rng, 0.04f, 0.035f, (float) rows);
                    // flip mirrors the tail to a random side; reach carries that sign into every
                    // horizontal offset that uses it.
                    float flip = rng.nextBoolean() ? -1.0f : 1.0f;
                    brush.setColor(bloomShades[rng.nextInt(6)]);
                    // The body is an oval 2.6 radii wide and 1.4 radii tall centred on the bloom
                    // point.
                    float halfW = bloomR * 1.3f;
                    float halfH = bloomR * 0.7f;
                    float top = bloomY - halfH;
                    float bottom = bloomY + halfH;
                    pen.drawOval(new RectF(bloomX - halfW, top, bloomX + halfW, bottom), brush);
                    Path flower = new Path();
                    float reach = flip * bloomR;
                    flower.moveTo(bloomX - 1.1f * reach, bloomY);
                    float tailX = bloomX - reach * 2.0f;
                    MathUtil.addCurve(tailX, top, tailX, bottom, flower);
                    pen.drawPath(flower, brush);
                    brush.setColor(1073741824);
                    // The stripe across the body is 0.3 radii wide and 1.3 radii tall.
                    float stemHalf = bloomR * 0.15f;
                    float stemH = 0.65f * bloomR;
                    pen.drawRect(bloomX - stemHalf, bloomY - stemH, bloomX + stemHalf, stemH + bloomY, brush);
                    pen.drawCircle(MathUtil.setColorAndOffset(brush, -15722464, reach, 0.75f, bloomX), bloomY - stemHalf, bloomR * 0.14f, brush);
                }
                brush.setStyle(Paint.Style.STROKE);
                brush.setStrokeWidth(Math.max(1.0f, 2.7f));
                brush.setColor(-1711276033);
                // Eighteen outlined circles are scattered over the top 720 px.
                for (int shell = 0; shell < 18; shell++) {
                    pen.drawCircle(rng.nextFloat() * (float) cols, rng.nextFloat() * 720.0f, PrefsHelper.randomScaled(rng, 0.012f, 0.006f, (float) rows), brush);
                }
                brush.setStyle(Paint.Style.FILL);
                break;
            }
        }
        // DispatchTask2 receives the tag and the bitmap and runs on the view's thread; this method
        // checks no generation itself.
        view.post(new DispatchTask2(view, tag, art, (byte) 0));
    }

    /**
     * Generates a cage puzzle on an N by N grid, N from size, retrying until exactly one solution
     * is counted or the budget runs out, then posts it as type 18 with the generation from tag. If
     * the view's generationId changes during the search, null is posted instead, and type 18
     * ignores it.
     */
    private final void buildPuzzle() {
        MathCagesView mcV = (MathCagesView) target;
        int mcSize = size;
        int mcGen = tag;
        Random rand = (Random) data;
        // The wall-clock deadline counts only when the view has no seedSource; with one, the
        // 200-attempt cap governs instead, so seeded runs stop after the same number of candidates
        // on any device.
        long deadline = mcV.getElapsedMillis() + 5000L;
        TaggedPayload puzzle;
        int attempts = 0;
        while (true) {
            // Checked at the top of every attempt, so a newer game request ends this search within
            // one attempt.
            if (mcGen != mcV.generationId) {
                puzzle = null;
                break;
            }
            int total = mcSize * mcSize;
            ArrayList<Integer> sources = MathCagesView.shuffledIndices(mcSize, rand);
            ArrayList<Integer> columns = MathCagesView.shuffledIndices(mcSize, rand);
            ArrayList<Integer> digits = MathCagesView.shuffledIndices(mcSize, rand);
            // a shuffled Latin square
            int[] values = new int[total];
            for (int row = 0; row < mcSize; row++) {
                for (int col = 0; col < mcSize; col++) {
                    int skew = sources.get(row);
                    // With sources, columns and digits each a shuffle of 0..N-1, row r shifts the
                    // column order by sources[r], so each row and each column holds every digit
                    // once. Example, N = 4: sources[r] = 2 and columns[c] = 1 give (1 + 2) % 4 =
                    // 3, so the cell holds digits[3] + 1.
                    int shifted = (columns.get(col) + skew) % mcSize;
                    values[row * mcSize + col] = digits.get(shifted) + 1;
                }
            }
            int[] cageOf = new int[total];
            Arrays.fill(cageOf, -1);
            // Cells are visited in random order and each unassigned one seeds a new cage; cells
            // already taken by an earlier cage are skipped.
            ArrayList<Integer> queue = MathCagesView.shuffledIndices(total, rand);
            ArrayList<ArrayList<Integer>> cages = new ArrayList<>();
            for (Integer seed : queue) {
                int seedCell = seed;
                if (cageOf[seedCell] >= 0) continue;
                int pick = rand.nextInt(100);
                // Target size: 1 cell for picks 0-9, 2 for 10-59, 3 for 60-89, and 4 for 90-99
                // except on 4x4 grids, where those picks also give 3. Example: pick 95 on a 6x6
                // grid targets 4 cells.
                int cageSize = pick < 10 ? 1 : pick < 60 ? 2 : pick < 90 || mcSize == 4 ? 3 : 4;
                ArrayList<Integer> cage = new ArrayList<>();
                cage.add(seed);
                cageOf[seedCell] = cages.size();
                // Growth stops early when no free orthogonal neighbour remains, so a cage may end
                // smaller than its target.
                while (cage.size() < cageSize) {
                    ArrayList<Integer> free = new ArrayList<>();
                    for (int member : cage) {
                        int r = member / mcSize;
                        int c = member % mcSize;
                        // -1 marks a neighbour off the grid; rows and columns are bounds-checked
                        // separately so a step left or right never wraps onto the next row.
                        int[] around = {
                                r > 0 ? member - mcSize : -1,
                                r < mcSize - 1 ? member + mcSize : -1,
                                c > 0 ? member - 1 : -1,
                                c < mcSize - 1 ? member + 1 : -1
                        };
                        for (int neighbor : around) {
                            if (neighbor >= 0 && cageOf[neighbor] < 0) {
                                // A cell bordering two cage members is added to free twice, which
                                // doubles its chance of being chosen.
                                free.add(neighbor);
                            }
                        }
                    }
                    if (free.isEmpty()) break;
                    // The chosen cell takes cages.size() as its cage number because the cage is
                    // appended only after it stops growing.
                    Integer chosen = MathUtils3.randomElement(free, rand);
                    cageOf[chosen] = cages.size();
                    cage.add(chosen);
                }
                cages.add(cage);
            }
            TaggedPayload packed = new TaggedPayload((byte) 13);
            int cageCount = cages.size();
            // Packed layout: primary holds each cell's cage number, quaternary each cage's size,
            // extra the smallest cell index in the cage, secondary an operation code and tertiary
            // the target value for that code.
            packed.primary = cageOf;
            packed.secondary = new int[cageCount];
            packed.tertiary = new int[cageCount];
            packed.quaternary = new int[cageCount];
            packed.extra = new int[cageCount];
            for (int cageIdx = 0; cageIdx < cageCount; cageIdx++) {
                // Cells are orthogonal neighbours, so the two cells of a pair share a row or a
                // column and hold different values in the Latin square.
                List<Integer> group = cages.get(cageIdx);
                ((int[]) packed.quaternary)[cageIdx] = group.size();
                ((int[]) packed.extra)[cageIdx] = Collections.min(group);
                // A one-cell cage gets code 4 with the cell's own value as its target.
                if (group.size() == 1) {
                    ((int[]) packed.secondary)[cageIdx] = 4;
                    ((int[]) packed.tertiary)[cageIdx] = values[group.get(0)];
                    continue;
                }
                int total2 = 0;
                int prod = 1;
                for (Integer cell : group) {
                    int v = values[cell];
                    total2 += v;
                    prod *= v;
                }
                if (group.size() == 2) {
                    int bigger = Math.max(values[group.get(0)], values[group.get(1)]);
                    int smaller = Math.min(values[group.get(0)], values[group.get(1)]);
                    int mode = rand.nextInt(100);
                    // For pairs: if the smaller value divides the larger and pick < 45, code 3
                    // with the quotient; otherwise picks under 70 give code 1 with the difference,
                    // 70-84 code 2 with the product and 85-99 code 0 with the sum. Larger cages
                    // get code 2 with the product one time in three, else code 0 with the sum.
                    // Example: values 6 and 2 with pick 30 give code 3, target 3; with pick 50,
                    // code 1, target 4.
                    if (bigger % smaller == 0 && bigger != smaller && mode < 45) {
                        ((int[]) packed.secondary)[cageIdx] = 3;
                        ((int[]) packed.tertiary)[cageIdx] = bigger / smaller;
                    } else if (mode < 70) {
                        ((int[]) packed.secondary)[cageIdx] = 1;
                        ((int[]) packed.tertiary)[cageIdx] = bigger - smaller;
                    } else if (mode < 85) {
                        ((int[]) packed.secondary)[cageIdx] = 2;
                        ((int[]) packed.tertiary)[cageIdx] = prod;
                    } else {
                        ((int[]) packed.secondary)[cageIdx] = 0;
                        ((int[]) packed.tertiary)[cageIdx] = total2;
                    }
                } else if (rand.nextInt(3) == 0) {
                    ((int[]) packed.secondary)[cageIdx] = 2;
                    ((int[]) packed.tertiary)[cageIdx] = prod;
                } else {
                    ((int[]) packed.secondary)[cageIdx] = 0;
                    ((int[]) packed.tertiary)[cageIdx] = total2;
                }
            }
            boolean give2 = mcV.seedSource != null ? ++attempts > 200 : mcV.getElapsedMillis() > deadline;
            // Zeroed before every call to countSolutions, so no count from an earlier candidate
            // carries over.
            mcV.searchSteps = 0;
            int cageTotal = ((int[]) packed.secondary).length;
            // accept only a unique solution, unless the search budget is spent
            if (mcV.countSolutions(packed, mcSize, 0, new int[total], new int[mcSize], new int[mcSize], new int[cageTotal], new int[cageTotal], new int[cageTotal], 0) == 1 || give2) {
                puzzle = packed;
                break;
            }
        }
        // In the posted task size carries the generation and tag the grid size, which is how type
        // 18 reads them.
        mcV.post(new BackgroundTask3(mcV, mcGen, puzzle, mcSize, (byte) 18));
    }

    /**
     * Builds a layout of interlocking words on a size by size grid and posts the best one found as
     * type 20, with tag as the generation. Each restart seeds one long word, then keeps adding
     * random words at the spot with the most crossings; the best-scoring restart is kept.
     */
    private final void buildWordSearch() {
        View wsV = (MiniCrossGame) this.target;
        Random rand = (Random) this.data;
        TaggedPayload vocabForGrid = TaggedPayload.getInstance(wsV.getContext());
        List<String> fullWords = (List<String>) vocabForGrid.primary;
        HashMap relations = (HashMap) vocabForGrid.quaternary;
        ArrayList<String> allWords = new ArrayList<>();
        ArrayList<String> placeable = new ArrayList<>();
        int wsSize = this.size;
        // Words longer than the grid can never fit; only words of length size or size - 1 may seed
        // a restart. Example, size 5: words of 4 or 5 letters can seed, and any word up to 5
        // letters may be added.
        for (String word : fullWords) {
            if (word.length() <= wsSize) {
                allWords.add(word);
                if (word.length() >= wsSize - 1) placeable.add(word);
            }
        }
        ArrayList<Clue> best = null;
        // With no usable words, best stays null and the posted type 20 task returns without
        // touching the view.
        if (!allWords.isEmpty() && !placeable.isEmpty()) {
            // Size 5 gets 420 restarts and an early-exit floor of 6 words; every other size gets
            // 260 restarts and a floor of 10. A 2.5 s uptime deadline can end restarts sooner.
            int seedWords = (wsSize == 5) ? 420 : 260;
            int minimumWords = (wsSize == 5) ? 6 : 10;
            long deadline = SystemClock.uptimeMillis() + 2500L;
            char[][] grid = new char[wsSize][wsSize];
            ArrayList<Clue> placed = new ArrayList<>();
            HashSet<String> placedWords = new HashSet<>();
            int bestScore = -1;
            for (int restart = 0; restart < seedWords; restart++) {
                if (SystemClock.uptimeMillis() >= deadline) {
                    break;
                }
                // The grid, placed list and word set are reused across restarts and cleared here;
                // char 0 marks an empty cell.
                for (char[] line : grid) {
                    Arrays.fill(line, (char) 0);
                }
                placed.clear();
                placedWords.clear();
                String first = placeable.get(rand.nextInt(placeable.size()));
                int fixedRow = rand.nextInt(wsSize);
                // The start is limited so the word ends inside the grid: a 4-letter word on a
                // 5-wide grid starts at 0 or 1.
                int startCol = rand.nextInt(wsSize - first.length() + 1);
                int firstDir = rand.nextBoolean() ? 1 : 0;
                // For direction 1 the two random numbers swap roles, so the range-limited start
                // becomes the starting row and the word runs down from it.
                MiniCrossGame.addClue(grid, placed, placedWords, relations, first, firstDir != 0 ? startCol : fixedRow, firstDir != 0 ? fixedRow : startCol, firstDir);
                int stale = 0;
                // A restart ends after 60 draws in a row that add nothing, either because the word
                // is already placed or because it has no legal spot.
                while (stale < 60) {
                    String candidate = MathUtils3.randomElement(allWords, rand);
                    if (placedWords.contains(candidate)) {
                        stale++;
                        continue;
                    }
                    int bestDir = 0;
                    int bestRow = 0;
                    int bestCol = 0;
                    int bestOverlap = 0;
                    int ties = 0;
                    for (int direction = 0; direction < 2; direction++) {
                        for (int row = 0; row < wsSize; row++) {
                            for (int col = 0; col < wsSize; col++) {
                                // Direction 0 runs across (column step 1), direction 1 runs down
                                // (row step 1).
                                int dr = direction == 1 ? 1 : 0;
                                int dc = direction == 0 ? 1 : 0;
                                int endRow = row + dr * (candidate.length() - 1);
                                int endCol = col + dc * (candidate.length() - 1);
                                // number of crossings, or -1 when the word cannot go here
                                int fits = -1;
                                if (endRow < wsSize && endCol < wsSize) {
                                    int beforeR = row - dr;
                                    int beforeC = col - dc;
                                    int afterR = endRow + dr;
                                    int afterC = endCol + dc;
                                    // The cells just before the first letter and just after the
                                    // last must be empty or off the grid, so a new word never runs
                                    // straight on into another.
                                    if ((beforeR < 0 || beforeC < 0 || grid[beforeR][beforeC] == 0)
                                            && (afterR >= wsSize || afterC >= wsSize || grid[afterR][afterC] == 0)) {
                                        fits = 0;
                                        for (int i = 0; i < candidate.length(); i++) {
                                            int cr = row + dr * i;
                                            int cc = col + dc * i;
                                            char existing = grid[cr][cc];
                                            if (existing != 0) {
                                                if (existing != candidate.charAt(i)) {
                                                    fits = -1;
                                                    break;
                                                }
                                                fits++;
                                            } else {
                                                // For an empty cell, both neighbours across the
                                                // word's direction must be empty too, which keeps
                                                // the word from lying side by side with a parallel
                                                // word.
                                                int pR = cr - dc;
                                                int pC = cc - dr;
                                                int nR = cr + dc;
                                                int nC = cc + dr;
                                                if ((pR >= 0 && pC >= 0 && grid[pR][pC] != 0) || (nR < wsSize && nC < wsSize && grid[nR][nC] != 0)) {
                                                    fits = -1;
                                                    break;
                                                }
                                            }
                                        }
                                        // A word whose every letter is already on the grid adds
                                        // nothing and is rejected.
                                        if (fits == candidate.length()) {
                                            fits = -1;
                                        }
                                    }
                                }
                                // Only spots with at least one crossing count. Among equally good
                                // spots, reservoir sampling gives each the same chance: the second
                                // tie replaces the first with chance 1/2, the third replaces the
                                // current pick with chance 1/3, and so on.
                                if (fits > 0 && fits >= bestOverlap) {
                                    if (fits > bestOverlap) {
                                        bestOverlap = fits;
                                        ties = 0;
                                    }
                                    ties++;
                                    if (rand.nextInt(ties) == 0) {
                                        bestDir = direction;
                                        bestRow = row;
                                        bestCol = col;
                                    }
                                }
                            }
                        }
                    }
                    // A successful placement resets the stale counter, so a restart keeps going as
                    // long as words still fit.
                    if (bestOverlap > 0) {
                        MiniCrossGame.addClue(grid, placed, placedWords, relations, candidate, bestRow, bestCol, bestDir);
                        stale = 0;
                    } else {
                        stale++;
                    }
                }
                int inkedCells = 0;
                for (char[] line : grid) {
                    for (char ch : line) {
                        if (ch != 0) {
                            inkedCells++;
                        }
                    }
                }
                // Score counts each word twice plus every filled cell. Example: 7 words covering
                // 16 cells score 14 + 16 = 30.
                int roomScore = placed.size() * 2 + inkedCells;
                // best is copied before the early-exit test, so the layout that triggers the exit
                // is the one posted.
                if (roomScore > bestScore) {
                    best = new ArrayList<>(placed);
                    // Early exit needs minimumWords + 2 words and at least 70% of the cells
                    // filled: on a 5 grid that is 8 words and 18 of 25 cells, since the int count
                    // must reach 17.5.
                    if (placed.size() >= minimumWords + 2 && inkedCells >= wsSize * wsSize * 0.7f) {
                        break;
                    }
                    bestScore = roomScore;
                }
            }
        }
        // This call binds to the KeyEvent.Callback constructor, so size carries the generation and
        // tag the grid size.
        wsV.post(new BackgroundTask3(wsV, tag, best, wsSize, (byte) 20));
    }

    /**
     * Installs a generated layout only if it belongs to the current round: size holds the round
     * number and tag the grid size. It rebuilds the solution and per-cell arrays, numbers the clue
     * starts, sorts the clues and puts the cursor on the first one.
     */
    private final void applyWordSearchLayout() {
        MiniCrossGame wsV = (MiniCrossGame) this.target;
        List<Clue> laid = (List<Clue>) this.data;
        if (size != wsV.roundId || laid == null) {
            return;
        }
        // Every per-cell array is replaced rather than cleared, so its size follows tag even when
        // the grid size changes between rounds.
        wsV.solution = new char[tag][tag];
        wsV.playerGrid = new char[tag][tag];
        wsV.lockedCells = new boolean[tag][tag];
        wsV.wrongCells = new boolean[tag][tag];
        wsV.cellNumbers = new int[tag][tag];
        wsV.clues.clear();
        wsV.clues.addAll(laid);
        // Letters are written from each clue's start along its direction; crossing clues write the
        // same letter into their shared cell, as placement required.
        for (Clue placedClue : wsV.clues) {
            for (int i = 0; i < placedClue.answer.length(); i++) {
                int dr = placedClue.direction == 1 ? i : 0;
                int dc = placedClue.direction == 0 ? i : 0;
                wsV.solution[placedClue.row + dr][placedClue.col + dc] = placedClue.answer.charAt(i);
            }
        }
        // Numbering scans cells row by row and gives each start cell the next number; an across
        // and a down clue starting on the same cell share that number. Example: starts at (0,0)
        // and (0,3) get 1 and 2.
        int nextAcross = 1;
        for (int row = 0; row < tag; row++) {
            for (int col = 0; col < tag; col++) {
                boolean starts = false;
                for (Clue c : wsV.clues) {
                    if (c.row == row && c.col == col) {
                        c.number = nextAcross;
                        starts = true;
                    }
                }
                if (starts) {
                    wsV.cellNumbers[row][col] = nextAcross;
                    nextAcross++;
                }
            }
        }
        // The order comes from AppComparator type 8; the cursor then starts on whichever clue
        // sorts first, in that clue's direction.
        Collections.sort(wsV.clues, new AppComparator((byte) 8));
        Clue firstClue = wsV.clues.get(0);
        wsV.cursorRow = firstClue.row;
        wsV.cursorCol = firstClue.col;
        wsV.cursorDirection = firstClue.direction;
        wsV.started = true;
        wsV.invalidate();
    }

    /**
     * Generates a sliding-piece puzzle on a 6 by 6 board and posts it through DispatchTask2 type
     * 9. Each attempt places random pieces, lists every reachable position, measures each
     * position's distance to a solved one and keeps the farthest within the upper bound. Attempts
     * repeat until one reaches the lower bound, or until the budget is spent with some candidate
     * in hand; a session change posts null.
     */
    private final void solvePuzzle() {
        ParkOutGame pkV = (ParkOutGame) this.target;
        int pkSize = this.size;
        int pkGen = this.tag;
        Random rand = (Random) this.data;
        // LEVEL_RANGES[size] holds the lower and upper bound on the required move count.
        int[] levelRange = ParkOutGame.LEVEL_RANGES[pkSize];
        int lo = levelRange[0];
        int hi = levelRange[1];
        long deadline = pkV.getElapsedMillis() + 3500L;
        int bestErr = Integer.MAX_VALUE;
        int attempts = 0;
        ParkOutPuzzle best = null;
        ParkOutPuzzle result;
        while (true) {
            if (pkGen != pkV.sessionId) {
                result = null;
                break;
            }
            // Aims for size + 9 to size + 11 extra pieces besides piece 0.
            int vNum = rand.nextInt(3) + (pkSize + 9);
            int maxPieces = vNum + 1;
            boolean[] ph = new boolean[maxPieces];
            int[] pl = new int[maxPieces];
            int[] fc = new int[maxPieces];
            int[] pos = new int[maxPieces];
            boolean[] taken = new boolean[36];
            // Piece 0 is horizontal, two cells long, on fixed row 2, starting in column 0 to 2;
            // position 4 puts it against the right edge, which is the solved test further down.
            ph[0] = true;
            pl[0] = 2;
            fc[0] = 2;
            pos[0] = rand.nextInt(3);
            ParkOutGame.markOccupiedCells(taken, ph[0], pl[0], fc[0], pos[0]);
            int vh = 1;
            // At most 300 random placements are tried and overlapping ones are dropped, so a board
            // may hold fewer pieces than aimed for.
            for (int ptries = 0; ptries < 300 && vh <= vNum; ptries++) {
                boolean hor = rand.nextBoolean();
                // A piece is three cells long with chance 3/10, otherwise two.
                int len = rand.nextInt(10) < 3 ? 3 : 2;
                int coord = rand.nextInt(6);
                int start = rand.nextInt(6 - len + 1);
                // no other horizontal piece may sit on the exit row
                if (hor && coord == 2) continue;
                boolean blocked = false;
                for (int i = 0; i < len; i++) {
                    if (taken[hor ? MathUtil.cellIndex(coord, 6, start, i) : MathUtil.cellIndex(start + i, 6, coord, 0)]) {
                        blocked = true;
                        break;
                    }
                }
                if (blocked) continue;
                ph[vh] = hor;
                pl[vh] = len;
                fc[vh] = coord;
                pos[vh] = start;
                ParkOutGame.markOccupiedCells(taken, hor, len, coord, start);
                vh++;
            }
            ParkOutPuzzle base = new ParkOutPuzzle();
            // The piece arrays are trimmed to the vh pieces actually placed.
            base.horizontal = Arrays.copyOf(ph, vh);
            base.pieceLengths = Arrays.copyOf(pl, vh);
            base.fixedCoords = Arrays.copyOf(fc, vh);
            int[] basePositions = Arrays.copyOf(pos, vh);
            base.positions = basePositions;
            int pc = basePositions.length;
            long startKey = 0L;
            // Each position takes 3 bits, enough for 0 to 5, packed by piece index. Example:
            // positions [1, 3] pack to 1 | 3 << 3 = 25.
            for (int i = 0; i < basePositions.length; i++) startKey |= (long) basePositions[i] << i * 3;
            // index maps a packed position to its slot in order; order also serves as the
            // breadth-first queue, with cursor as its head.
            HashMap<Long, Integer> index = new HashMap<>();
            ArrayList<Long> order = new ArrayList<>();
            index.put(startKey, 0);
            order.add(startKey);
            int[] cur = new int[pc];
            long[] buf = new long[pc * 12];
            // explore every reachable position, giving up on huge state spaces
            boolean overflow = false;
            int cursor = 0;
            while (cursor < order.size()) {
                // The limit is tested before expanding each position, so order may end a little
                // above 40000; the whole attempt is then discarded rather than used.
                if (order.size() > 40000) {
                    overflow = true;
                    break;
                }
                ParkOutGame.unpackPositions(order.get(cursor), cur);
                int moves = ParkOutGame.enumerateMoves(base, cur, buf);
                for (int m = 0; m < moves; m++) {
                    if (!index.containsKey(buf[m])) {
                        index.put(buf[m], order.size());
                        order.add(buf[m]);
                    }
                }
                cursor++;
            }
            ParkOutPuzzle cand = null;
            if (!overflow) {
                int[] dist = new int[order.size()];
                Arrays.fill(dist, -1);
                ArrayDeque<Integer> queue = new ArrayDeque<>();
                // Every position with piece 0 at 4 is a source at distance 0, so the search below
                // finds each position's fewest moves to any solved position.
                for (int i = 0; i < order.size(); i++) {
                    ParkOutGame.unpackPositions(order.get(i), cur);
                    if (cur[0] == 4) {
                        dist[i] = 0;
                        queue.add(i);
                    }
                }
                if (!queue.isEmpty()) {
                    // distances from the solved positions
                    while (!queue.isEmpty()) {
                        int idx = queue.poll();
                        ParkOutGame.unpackPositions(order.get(idx), cur);
                        // Moves come from the same generator used for the exploration, and only
                        // positions already in index get a distance.
                        int moves = ParkOutGame.enumerateMoves(base, cur, buf);
                        for (int m = 0; m < moves; m++) {
                            Integer to = index.get(buf[m]);
                            if (to != null && dist[to] < 0) {
                                dist[to] = dist[idx] + 1;
                                queue.add(to);
                            }
                        }
                    }
                    // hardest position within the allowed move count, ties picked at random
                    int pick = -1;
                    int ties = 0;
                    for (int i = 0; i < dist.length; i++) {
                        int d = dist[i];
                        // Distances above hi are too hard and 0 is already solved; unreachable
                        // positions keep -1 and fail the same test.
                        if (d > hi || d < 1) continue;
                        // A new larger distance resets ties to 1; an equal one replaces the pick
                        // with chance 1/ties, so each of three equal positions ends up picked with
                        // chance 1/3.
                        if (pick >= 0 && d <= dist[pick]) {
                            if (d == dist[pick]) {
                                ties++;
                                if (rand.nextInt(ties) == 0) pick = i;
                            }
                            continue;
                        }
                        pick = i;
                        ties = 1;
                    }
                    if (pick >= 0) {
                        cand = new ParkOutPuzzle();
                        cand.horizontal = base.horizontal;
                        cand.pieceLengths = base.pieceLengths;
                        cand.fixedCoords = base.fixedCoords;
                        cand.positions = new int[pc];
                        ParkOutGame.unpackPositions(order.get(pick), cand.positions);
                        cand.moves = dist[pick];
                    }
                }
            }
            attempts++;
            if (cand != null) {
                // err is how far the move count falls short of lo, 0 once it reaches lo. Example:
                // lo 10 and 7 moves give err 3, kept as best; a later 12-move candidate gives 0
                // and ends the search.
                int err = cand.moves < lo ? lo - cand.moves : 0;
                if (err < bestErr) {
                    bestErr = err;
                    best = cand;
                }
                if (err == 0) {
                    result = cand;
                    break;
                }
            }
            // With a seedSource the budget is 400 attempts, otherwise 3.5 s of view time; the
            // fallback returns the candidate with the smallest shortfall seen.
            boolean tookEnough = pkV.seedSource != null ? attempts >= 400 : pkV.getElapsedMillis() > deadline;
            if (best != null && tookEnough) {
                result = best;
                break;
            }
        }
        pkV.post(new DispatchTask2(pkV, pkGen, result, (byte) 9));
    }

    /**
     * Generates a picture grid that solveGrid accepts with an all-zero hint array, and posts it
     * with the hints it needs. Up to 600 random pictures are tried; if none passes, the last one
     * tried is kept and random cells are revealed until it does.
     */
    private final void generateBoard() {
        PictureCrossView bgV = (PictureCrossView) this.target;
        Random rand = (Random) this.data;
        int bgSize = this.size;
        int bgGen = this.tag;
        boolean[] walls = null;
        byte[] good = null;
        int attempts = 0;
        while (attempts < 600 && good == null) {
            int count = bgSize * bgSize;
            boolean[] field = new boolean[count];
            // Each attempt draws its own fill chance from randomFloat, so pictures range from
            // sparse to dense.
            float fill = PrefsHelper.randomFloat(rand, 0.16f, 0.52f);
            for (int i = 0; i < count; i++) {
                field[i] = rand.nextFloat() < fill;
            }
            if (bgSize > 5) {
                // majority smoothing over each 3x3 neighbourhood
                boolean[] smooth = new boolean[count];
                // Reading from field while writing to smooth keeps every count based on the
                // unsmoothed picture.
                for (int y = 0; y < bgSize; y++) {
                    for (int x = 0; x < bgSize; x++) {
                        int live = 0;
                        int total = 0;
                        for (int yy = -1; yy <= 1; yy++) {
                            for (int xx = -1; xx <= 1; xx++) {
                                int ny = y + yy;
                                int nx = x + xx;
                                if (ny < 0 || nx < 0 || ny >= bgSize || nx >= bgSize) {
                                    continue;
                                }
                                total++;
                                if (field[ny * bgSize + nx]) {
                                    live++;
                                }
                            }
                        }
                        int idx = y * bgSize + x;
                        // A cell becomes filled when more than half of its in-grid 3x3
                        // neighbourhood, itself included, is filled, and keeps its value on an
                        // exact tie. Example: a corner has 4 cells, so 2 filled keeps it as is and
                        // 3 fills it.
                        smooth[idx] = live * 2 == total ? field[idx] : live * 2 > total;
                    }
                }
                field = smooth;
            }
            // Half the time the left half is mirrored onto the right; on odd sizes the middle
            // column stays as generated.
            if (rand.nextBoolean()) {
                for (int y = 0; y < bgSize; y++) {
                    for (int x = 0; x < bgSize / 2; x++) {
                        int from = y * bgSize + x;
                        field[y * bgSize + (bgSize - 1 - x)] = field[from];
                    }
                }
            }
            if (PictureCrossView.solveGrid(bgSize, new byte[count], field)) {
                good = new byte[count];
            }
            attempts++;
            // walls always holds the latest picture, so the fallback below works on the last one
            // tried.
            walls = field;
        }
        if (good == null) {
            // reveal random cells until the picture becomes solvable
            int count = bgSize * bgSize;
            good = new byte[count];
            // A fresh copy goes to the solver each round so good keeps only the revealed cells; 1
            // reveals a filled cell and 2 an empty one. Drawing the same cell twice just rewrites
            // the same value.
            while (!PictureCrossView.solveGrid(bgSize, good.clone(), walls)) {
                int idx = rand.nextInt(count);
                good[idx] = (byte) (walls[idx] ? 1 : 2);
            }
        }
        bgV.post(new WorkTask(bgV, bgGen, bgSize, walls, good));
    }

    /**
     * Leaves generation to the view's own generatePuzzle and posts its result through
     * DispatchTask2 type 11 with the generation from tag.
     */
    private final void generateGrid() {
        BoardGameView pcV = (BoardGameView) this.target;
        Random rand = (Random) this.data;
        int pcSize = size;
        int pcGen = tag;
        Object puzzle = pcV.generatePuzzle(pcSize, rand, pcGen);
        pcV.post(new DispatchTask2(pcV, pcGen, puzzle, (byte) 11));
    }

    /**
     * Builds the code for text at the given level. A WriterException (text too long) leaves code null, and
     * null is still posted.
     */
    private final void lookupWord() {
        QrCodeToolView qrV = (QrCodeToolView) this.target;
        String text = (String) this.data;
        // size carries the error-correction level handed to QrCode.encode.
        int errorLevel = this.size;
        QrCode code = null;
        try {
            code = QrCode.encode(errorLevel, text);
        } catch (com.google.zxing.WriterException ignored) {
        }
        // The result goes through the view's handler with the source text and tag.
        qrV.handler.post(new TaskDispatcher(qrV, tag, code, text, (byte) 14));
    }

    /**
     * Counts a number up on a TextView from 0 to size, and shrinks the text from 115% back to full
     * size once the count ends.
     */
    private final void animateScale() {
        ResultOverlay roV = (ResultOverlay) this.target;
        TextView liveText = (TextView) this.data;
        int targetCount = this.size;
        ValueAnimator typer = ValueAnimator.ofInt(0, targetCount);
        // Duration is 40 ms per step plus 250 ms, capped at 900 ms: a count of 10 takes 650 ms,
        // while 20 would need 1050 ms and is capped.
        typer.setDuration(Math.min(900L, targetCount * 40L + 250L));
        typer.setInterpolator(new DecelerateInterpolator());
        // Single-element arrays are passed so the listener can update them in place between
        // animation frames.
        int[] shown = {0};
        long[] sincePop = {0L};
        typer.addUpdateListener(new ScoreCountListener(roV, tag, liveText, shown, sincePop, targetCount));
        typer.start();
        liveText.setScaleX(1.15f);
        liveText.setScaleY(1.15f);
        // The shrink's start delay equals the count's duration, so it begins as the count
        // finishes.
        liveText.animate().scaleX(1f).scaleY(1f).setStartDelay(typer.getDuration()).setDuration(200L).start();
    }

    /**
     * Downloads a tone into the app's external files folder if not already there, registers it
     * with MediaStore, makes it the system default for the given type, and reports the outcome on
     * the UI thread. size carries the RingtoneManager type and tag the generation passed back.
     */
    private final void saveRingtone() {
        RingtoneDialogState dlgV = (RingtoneDialogState) this.target;
        RingtoneItem item = (RingtoneItem) this.data;
        int type = this.size;
        int gen = this.tag;
        Activity act = dlgV.activity;
        File musicDir = new File(act.getExternalFilesDir(null), "Ringtones");
        if (!musicDir.exists()) musicDir.mkdirs();
        File toneFile = new File(musicDir, item.id + ".mp3");
        // An existing file is reused without downloading, so once a download has succeeded a tone
        // is fetched only once per id.
        if (!toneFile.exists()) {
            boolean downloaded = false;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(item.audioUrl).openConnection();
                connection.connect();
                // Only a 200 response is saved; any other status leaves downloaded false.
                if (connection.getResponseCode() == 200) {
                    in = connection.getInputStream();
                    out = new FileOutputStream(toneFile);
                    byte[] buf = new byte[4096];
                    int read;
                    while ((read = in.read(buf)) != -1) {
                        out.write(buf, 0, read);
                    }
                    downloaded = true;
                }
            } catch (Exception e) {
                ErrorReporter.logHandled("Util", e);
            } finally {
                // Streams are closed in finally so a failed copy still releases the input stream
                // and the file handle.
                try {
                    if (out != null) out.close();
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
            }
            // A failed or partial download is deleted so the existence check never reuses a broken
            // file, and the failure task runs on the UI thread.
            if (!downloaded) {
                toneFile.delete();
                act.runOnUiThread(new TaskRunner(dlgV, (byte) 20));
                return;
            }
        }
        boolean okSave;
        String name = item.title;
        try {
            ContentValues cv = new ContentValues();
            cv.put("title", name);
            cv.put("mime_type", "audio/mp3");
            // type is one of RingtoneManager's types,
            // since it is also passed to setActualDefaultRingtoneUri below.
            cv.put("is_ringtone", type == RingtoneManager.TYPE_RINGTONE);
            cv.put("is_notification", type == RingtoneManager.TYPE_NOTIFICATION);
            cv.put("is_alarm", type == RingtoneManager.TYPE_ALARM);
            cv.put("is_music", false);
            String displayName = name + ".mp3";
            Uri uri;
            // Before API 29 the row points at the file through its _data path, and any earlier row
            // for that path is deleted first so repeated saves do not pile up entries.
            if (Build.VERSION.SDK_INT < 29) {
                cv.put("_data", toneFile.getAbsolutePath());
                Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath());
                if (contentUri != null) {
                    act.getContentResolver().delete(contentUri, "_data=?", new String[]{toneFile.getAbsolutePath()});
                    uri = act.getContentResolver().insert(contentUri, cv);
                } else {
                    uri = null;
                }
            } else {
                Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // Any earlier entry with the same display name is removed first, so saving the
                // same title replaces it.
                act.getContentResolver().delete(collection, "_display_name=?", new String[]{displayName});
                // From API 29 the bytes are copied into a MediaStore entry under the Ringtones
                // folder; is_pending hides the entry until the copy completes and is cleared
                // afterwards.
                cv.put("is_pending", 1);
                cv.put("relative_path", Environment.DIRECTORY_RINGTONES);
                cv.put("_display_name", displayName);
                uri = act.getContentResolver().insert(collection, cv);
                if (uri != null) {
                    try (OutputStream outStream = act.getContentResolver().openOutputStream(uri);
                         InputStream inStream = Files.newInputStream(toneFile.toPath())) {
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = inStream.read(buf)) > 0) {
                            if (outStream != null) outStream.write(buf, 0, len);
                        }
                    }
                    cv.clear();
                    cv.put("is_pending", 0);
                    act.getContentResolver().update(uri, cv, null, null);
                }
            }
            if (uri != null) {
                // setActualDefaultRingtoneUri writes a system setting; if the app lacks permission
                // for that it throws, and the catch reports failure.
                RingtoneManager.setActualDefaultRingtoneUri(act, type, uri);
                okSave = true;
            } else {
                okSave = false;
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
            okSave = false;
        }
        act.runOnUiThread(new RingtoneApplyResult(dlgV, okSave, type, item, gen));
    }

    /**
     * Dispatches on taskType; every branch returns directly, so each call runs exactly one job.
     */
    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                // Anagram round: picks a random word of length size, collects every dictionary
                // word of 3 to size letters that its letters can spell, shuffles the letters and
                // posts both with the generation from tag. When no word has that length, nothing
                // is posted.
                View anaV = (AnagramGame) this.target;
                int anaSize = this.size;
                Random rand = (Random) this.data;
                int anaGen = this.tag;
                WordDictionary list = WordDictionary.load(anaV.getContext());
                ArrayList<String> matches = new ArrayList<>();
                for (String word : list.words) {
                    if (word.length() == anaSize) {
                        matches.add(word);
                    }
                }
                if (!matches.isEmpty()) {
                    String answer = MathUtils3.randomElement(matches, rand).toUpperCase(Locale.ROOT);
                    int[] letterCounts = new int[26];
                    for (int letterIdx = 0; letterIdx < answer.length(); letterIdx++) {
                        int code = answer.charAt(letterIdx);
                        // Only A-Z are counted; any other character in the answer adds no letter.
                        if (code >= 65 && code <= 90) {
                            letterCounts[code - 65]++;
                        }
                    }
                    // every known word that can be spelled from the answer's letters
                    ArrayList<String> dict = new ArrayList<>();
                    for (String word : list.wordSet) {
                        if (word.length() < 3 || word.length() > anaSize) continue;
                        String upper = word.toUpperCase(Locale.ROOT);
                        int[] usedCounts = new int[26];
                        boolean valid = true;
                        for (int letterIdx = 0; letterIdx < upper.length(); letterIdx++) {
                            int code = upper.charAt(letterIdx) - 65;
                            // A word is rejected as soon as it needs a character outside A-Z or
                            // more copies of a letter than the answer holds. Example: from TEAM,
                            // MATE passes and MEET fails on its second E.
                            if (code < 0 || code >= 26 || ++usedCounts[code] > letterCounts[code]) {
                                valid = false;
                                break;
                            }
                        }
                        if (valid) {
                            dict.add(word.toUpperCase(Locale.ROOT));
                        }
                    }
                    Collections.sort(dict, new SortComparator((byte) 0));
                    char[] shuffled = answer.toCharArray();
                    // A Fisher-Yates shuffle is repeated up to 10 times while the result still
                    // reads as the answer; a word such as AAA never changes and stops after the
                    // tenth try.
                    for (int shuffleTry = 0; shuffleTry < 10 && new String(shuffled).equals(answer); shuffleTry++) {
                        for (int j = shuffled.length - 1; j > 0; j--) {
                            int swapIdx = rand.nextInt(j + 1);
                            char tmp = shuffled[j];
                            shuffled[j] = shuffled[swapIdx];
                            shuffled[swapIdx] = tmp;
                        }
                    }
                    anaV.post(new TaskDispatcher(anaV, anaGen, shuffled, dict, (byte) 0));
                }
                return;
            }
            case 1:
                ((BackgammonView) this.target).playNextMove((ArrayList) this.data, this.size + 1, this.tag);
                return;
            case 2: {
                BoardGameView2 boardV = (BoardGameView2) this.target;
                int boardGen = this.size;
                ActionListener act = (ActionListener) this.data;
                int pick = this.tag;
                // The AI pick is applied only if no move was made since it was requested, with
                // size holding the move count at request time; otherwise it is dropped and
                // aiThinking is left as it is.
                if (boardGen == boardV.moveCount) {
                    boardV.aiThinking = false;
                    switch (act.kind) {
                        case 5: {
                            CheckersGame checkers = (CheckersGame) act.payload;
                            // Checkers picks are indices into legalMoves and are bounds-checked;
                            // chess picks are encoded moves where 0 means none; the default game
                            // takes a cell that must be among its legal moves.
                            if (pick >= 0 && pick < checkers.legalMoves.size()) {
                                checkers.makeMove(checkers.legalMoves.get(pick));
                            }
                            break;
                        }
                        case 7: {
                            ChessGame chess = (ChessGame) act.payload;
                            if (pick != 0) chess.applyMove(pick);
                            break;
                        }
                        default: {
                            FlipDiscsGame reversi = (FlipDiscsGame) act.payload;
                            if (pick >= 0 && reversi.legalMoves.contains(pick)) {
                                reversi.playMove(pick);
                            }
                            break;
                        }
                    }
                    boardV.invalidate();
                }
                return;
            }
            case 3: {
                // Bridges generator: places islands at the ends of straight bridges, sets each
                // island's number from the bridges built, then lists every possible bridge and
                // which of them cross. It keeps the first layout with exactly one counted
                // solution, or the current one once the budget is spent, and posts null if the
                // generation changes.
                BridgesView bgV = (BridgesView) this.target;
                int bgSize = this.size;
                int bgGen = this.tag;
                Random rand = (Random) this.data;
                long deadline = bgV.getElapsedMillis() + 4000L;
                int attempts = 0;
                Puzzle puzzle;
                while (true) {
                    if (bgGen != bgV.generation) {
                        puzzle = null;
                        break;
                    }
                    int gridSize = BridgesView.GRID_SIZES[bgSize];
                    int maxIslands = BridgesView.GRID_SIZES_LARGE[bgSize];
                    int[] colStep = BridgesView.DIR_DCOL;
                    int[] rowStep = BridgesView.DIR_DROW;
                    int count = gridSize * gridSize;
                    int[] islandAt = new int[count];
                    boolean[] blocked = new boolean[count];
                    Arrays.fill(islandAt, -1);
                    ArrayList<int[]> nodes = new ArrayList<>();
                    ArrayList<int[]> links = new ArrayList<>();
                    int seed = rand.nextInt(count);
                    islandAt[seed] = 0;
                    nodes.add(new int[]{seed / gridSize, seed % gridSize});
                    int tries = 0;
                    // grow islands by throwing straight bridges from existing ones
                    while (tries < 2000 && nodes.size() < maxIslands) {
                        int from = rand.nextInt(nodes.size());
                        int dir = rand.nextInt(4);
                        // Bridge length is 2 to gridSize / 2 + 1 cells; Math.max keeps nextInt's
                        // bound positive on tiny grids. Example: gridSize 7 gives lengths 2 to 4.
                        int len = rand.nextInt(Math.max(1, gridSize / 2)) + 2;
                        int row = nodes.get(from)[0];
                        int col = nodes.get(from)[1];
                        boolean clear = true;
                        for (int step = 1; step < len && clear; step++) {
                            int rr = rowStep[dir] * step + row;
                            int cc = colStep[dir] * step + col;
                            // Every cell strictly between the two ends must lie on the grid, hold
                            // no island and not sit under an earlier bridge.
                            clear = rr >= 0 && rr < gridSize && cc >= 0 && cc < gridSize
                                    && islandAt[rr * gridSize + cc] < 0 && !blocked[rr * gridSize + cc];
                        }
                        int endRow = rowStep[dir] * len + row;
                        int endCol = colStep[dir] * len + col;
                        if (clear && endRow >= 0 && endRow < gridSize && endCol >= 0 && endCol < gridSize
                                && islandAt[endRow * gridSize + endCol] < 0 && !blocked[endRow * gridSize + endCol]) {
                            // The new island may not touch any existing island orthogonally, which
                            // keeps islands at least one cell apart.
                            boolean crowded = false;
                            for (int n = 0; n < 4; n++) {
                                int nr = rowStep[n] + endRow;
                                int nc = endCol + colStep[n];
                                if (nr >= 0 && nr < gridSize && nc >= 0 && nc < gridSize && islandAt[nr * gridSize + nc] >= 0) {
                                    crowded = true;
                                }
                            }
                            if (!crowded) {
                                for (int step = 1; step < len; step++) {
                                    // The cells under the new bridge are blocked so later bridges
                                    // and islands avoid them, which keeps the built bridges from
                                    // crossing.
                                    blocked[(rowStep[dir] * step + row) * gridSize + col + colStep[dir] * step] = true;
                                }
                                islandAt[endRow * gridSize + endCol] = nodes.size();
                                nodes.add(new int[]{endRow, endCol});
                                // A link records both islands and a count of 2 bridges with chance
                                // 4/10, otherwise 1.
                                links.add(new int[]{from, nodes.size() - 1, rand.nextInt(10) < 4 ? 2 : 1});
                            }
                        }
                        tries++;
                    }
                    // Layouts with fewer than max(4, two thirds of the target) islands are
                    // discarded and regenerated without counting as an attempt. Example: a target
                    // of 12 needs at least 8.
                    if (nodes.size() < Math.max(4, maxIslands * 2 / 3)) {
                        continue;
                    }
                    Puzzle found = new Puzzle((byte) 0);
                    found.gridSize = gridSize;
                    int nodeCount = nodes.size();
                    int[] rows = new int[nodeCount];
                    int[] cols = new int[nodeCount];
                    int[] weights = new int[nodeCount];
                    found.rows = rows;
                    found.cols = cols;
                    found.weights = weights;
                    for (int idx = 0; idx < nodeCount; idx++) {
                        rows[idx] = nodes.get(idx)[0];
                        cols[idx] = nodes.get(idx)[1];
                    }
                    for (int[] edge : links) {
                        // An island's number is the total bridges on its links, so each link adds
                        // its count to both of its ends.
                        weights[edge[0]] += edge[2];
                        weights[edge[1]] += edge[2];
                    }
                    // every island pair that could be joined by a bridge
                    ArrayList<int[]> gaps = new ArrayList<>();
                    for (int idx = 0; idx < nodeCount; idx++) {
                        // Directions 1 and 2 are scanned from each island to the first island in
                        // line; the scan checks only the upper bounds, and direction 1 is recorded
                        // as horizontal.
                        for (int dir = 1; dir <= 2; dir++) {
                            int rr = rows[idx] + rowStep[dir];
                            int cc = cols[idx] + colStep[dir];
                            while (rr < gridSize && cc < gridSize && islandAt[rr * gridSize + cc] < 0) {
                                rr += rowStep[dir];
                                cc += colStep[dir];
                            }
                            if (rr < gridSize && cc < gridSize) {
                                gaps.add(new int[]{idx, islandAt[rr * gridSize + cc], dir == 1 ? 1 : 0});
                            }
                        }
                    }
                    int linkCount = gaps.size();
                    int[] pairA = new int[linkCount];
                    int[] pairB = new int[linkCount];
                    boolean[] horizontal = new boolean[linkCount];
                    found.pairA = pairA;
                    found.pairB = pairB;
                    found.horizontal = horizontal;
                    for (int idx = 0; idx < linkCount; idx++) {
                        pairA[idx] = gaps.get(idx)[0];
                        pairB[idx] = gaps.get(idx)[1];
                        horizontal[idx] = gaps.get(idx)[2] == 1;
                    }
                    int[][] neighbors = new int[linkCount][];
                    found.neighbors = neighbors;
                    // candidate bridges that would cross each other
                    for (int idx = 0; idx < linkCount; idx++) {
                        ArrayList<Integer> crossings = new ArrayList<>();
                        for (int shift = 0; shift < linkCount; shift++) {
                            if (horizontal[idx] != horizontal[shift]) {
                                int h = horizontal[idx] ? idx : shift;
                                int v = horizontal[idx] ? shift : idx;
                                int hx = rows[pairA[h]];
                                int hLeft = Math.min(cols[pairA[h]], cols[pairB[h]]);
                                int hRight = Math.max(cols[pairA[h]], cols[pairB[h]]);
                                int vy = cols[pairA[v]];
                                int vTop = Math.min(rows[pairA[v]], rows[pairB[v]]);
                                int vBot = Math.max(rows[pairA[v]], rows[pairB[v]]);
                                // Strict comparisons mean bridges that only meet at an island do
                                // not count as crossing. Example: a horizontal bridge on row 3
                                // from column 1 to 5 and a vertical one in column 2 from row 0 to
                                // 4 cross, since 1 < 2 < 5 and 0 < 3 < 4.
                                if (vy > hLeft && vy < hRight && hx > vTop && hx < vBot) {
                                    crossings.add(shift);
                                }
                            }
                        }
                        neighbors[idx] = new int[crossings.size()];
                        for (int slot = 0; slot < crossings.size(); slot++) {
                            neighbors[idx][slot] = crossings.get(slot);
                        }
                    }
                    // The budget is 150 attempts with a seedSource, otherwise 4 s of view time.
                    boolean giveUp = bgV.seedSource != null ? ++attempts > 150 : bgV.getElapsedMillis() > deadline;
                    int islandCount = weights.length;
                    int[] offerDemand = new int[islandCount];
                    // offerDemand starts as the number of possible bridges at each island and goes
                    // to countSolutions with the other scratch arrays.
                    for (int link = 0; link < linkCount; link++) {
                        offerDemand[pairA[link]]++;
                        offerDemand[pairB[link]]++;
                    }
                    bgV.searchSteps = 0;
                    if (bgV.countSolutions(found, 0, new int[linkCount], new int[islandCount], offerDemand, 0) == 1 || giveUp) {
                        puzzle = found;
                        break;
                    }
                }
                // DeferredUpdate type 3 receives the generation and the layout, or null when the
                // search was superseded.
                bgV.post(new DeferredUpdate(bgV, bgGen, puzzle, (byte) 3));
                return;
            }
            case 4: {
                CarromView carromV = (CarromView) this.target;
                int shotGen = this.size;
                float[] shot = (float[]) this.data;
                int shotTag = this.tag;
                // The computed shot is played only while the round is current and the phone is to
                // move. The follow-up runs 1100 ms later with the same generation.
                if (shotGen == carromV.gameId && carromV.phase == 1) {
                    // The three shot values fill aim offset, end angle and end power in that
                    // order; aiStartTime records the uptime at this step.
                    carromV.aimOffset = shot[0];
                    carromV.endAngle = shot[1];
                    carromV.endPower = shot[2];
                    carromV.aiStartTime = SystemClock.uptimeMillis();
                    carromV.invalidate();
                    carromV.postDelayed(new CompletionTask(carromV, shotGen, shotTag, (byte) 1), 1100L);
                }
                return;
            }
            case 5: {
                // Colour sort setup: size colours of 4 segments each in size + 2 tubes, the last
                // two empty. Random fills are tried first; a backward scramble of a solved board
                // is the fallback.
                View colV = (ColourSortView) this.target;
                int colLevel = this.size;
                Random rand = (Random) this.data;
                int colGen = this.tag;
                int colTubes = colLevel + 2;
                int capacity = 4;
                int[] goodStart = null;
                for (int attempt = 0; attempt < 60 && goodStart == null; attempt++) {
                    ArrayList<Integer> pool = new ArrayList<>();
                    for (int roundColor = 0; roundColor < colLevel; roundColor++) {
                        for (int seg = 0; seg < capacity; seg++) pool.add(roundColor);
                    }
                    Collections.shuffle(pool, rand);
                    int[][] cand = new int[colTubes][capacity];
                    int[] fill = new int[colTubes];
                    for (int[] tube : cand) Arrays.fill(tube, -1);
                    boolean anySorted = false;
                    for (int tube = 0; tube < colLevel; tube++) {
                        for (int seg = 0; seg < capacity; seg++) cand[tube][seg] = pool.get(tube * capacity + seg);
                        fill[tube] = capacity;
                        // A fill where any tube is already complete is rejected, as is one the
                        // solver cannot solve.
                        anySorted |= ColourSortView.complete(cand[tube], capacity);
                    }
                    if (!anySorted && ColourSortView.solve(cand, fill)) {
                        goodStart = ColourSortView.flatten(cand, fill);
                    }
                }
                if (goodStart == null) {
                    // scramble a solved layout backwards, with fewer moves each round
                    int tries = 400;
                    while (true) {
                        int[][] cand = new int[colTubes][capacity];
                        int[] fill = new int[colTubes];
                        for (int tube = 0; tube < colTubes; tube++) {
                            Arrays.fill(cand[tube], -1);
                            if (tube < colLevel) {
                                Arrays.fill(cand[tube], tube);
                                fill[tube] = capacity;
                            }
                        }
                        for (int move = 0; move < tries; move++) {
                            int from = rand.nextInt(colTubes);
                            int to = rand.nextInt(colTubes);
                            if (from == to || fill[from] == 0 || fill[to] == capacity) {
                                continue;
                            }
                            int color = cand[from][fill[from] - 1];
                            // A segment moves only when it is alone in its tube or rests on a
                            // segment of the same colour, and only into a tube with room.
                            if (fill[from] > 1 && cand[from][fill[from] - 2] != color) {
                                continue;
                            }
                            cand[to][fill[to]] = color;
                            fill[to]++;
                            fill[from]--;
                            cand[from][fill[from]] = -1;
                        }
                        if (!ColourSortView.allSolved(cand, fill) && ColourSortView.solve(cand, fill)) {
                            goodStart = ColourSortView.flatten(cand, fill);
                            break;
                        }
                        if (tries == 1) {
                            goodStart = ColourSortView.flatten(cand, fill);
                            break;
                        }
                        // The move count halves each round: 400, 200, 100, 50, 25, 12, 6, 3, 1; at
                        // 1 the board is accepted as it stands, so the loop ends.
                        tries = Math.max(1, tries / 2);
                    }
                }
                // The int array binds this call to the Serializable constructor, so size carries
                // the generation and tag the level.
                colV.post(new BackgroundTask3(colV, colGen, colLevel, goodStart, (byte) 6));
                return;
            }
            case 6: {
                ColourSortView colAVV = (ColourSortView) this.target;
                int colAVGen = this.size;
                int colAVLevel = this.tag;
                int[] start = (int[]) this.data;
                // Applied only for the current board; tubeCount is the level plus the two empty
                // tubes, matching the generator.
                if (colAVGen == colAVV.boardGeneration) {
                    colAVLevel += 2;
                    colAVV.tubeCount = colAVLevel;
                    colAVV.initialState = start;
                    colAVV.loadState(start);
                    colAVV.ready = true;
                    colAVV.startTime = colAVV.getElapsedMillis();
                    colAVV.showLevelBadge(colAVV.level);
                    colAVV.invalidate();
                }
                return;
            }
            case 9: {
                GifMakerPage gifV2 = (GifMakerPage) this.target;
                Context appCtx = (Context) this.data;
                int fc = this.size;
                int fg = this.tag;
                // Shows progress as a 1-based frame number out of the total held in tag.
                gifV2.countLabel.setText(appCtx.getString(R.string.tl_gif_maker_progress, fc + 1, fg));
                return;
            }
            case 10: {
                GifMakerPage gifV = (GifMakerPage) this.target;
                int frameCount = this.size;
                int scanGen = this.tag;
                int[] workSize = (int[]) this.data;
                ArrayList<Bitmap> frames = new ArrayList<>();
                // Rendering stops as soon as the generation changes, and null frames are skipped,
                // so the list can be shorter than size.
                for (int i = 0; i < frameCount && scanGen == gifV.generation; i++) {
                    Bitmap shot = gifV.renderFrame(i, workSize[0], workSize[1]);
                    if (shot != null) frames.add(shot);
                }
                // The collected frames go to BackgroundExecutor as a DeferredUpdate type 18 with
                // the same generation.
                BackgroundExecutor.execute(new DeferredUpdate(gifV, scanGen, frames, (byte) 18));
                return;
            }
            case 12: {
                SettingsPreviewLayout pvV = (SettingsPreviewLayout) this.target;
                Intent[] targets = (Intent[]) this.data;
                int iconSize = this.size;
                int pvGen = this.tag;
                HomeScreenSettingsActivity pvA = pvV.activity;
                MainActivity pvM = MainActivity.getInstance();
                HomeItem[] picks = new HomeItem[2];
                // Two slots are resolved, one per intent; a slot stays null when its intent has no
                // default app, the package has no launch component, or no icon loads.
                for (int slot = 0; slot < 2; slot++) {
                    Intent intent = targets[slot];
                    PackageManager packageManager = pvA.getPackageManager();
                    HomeItem picked = null;
                    try {
                        // MATCH_DEFAULT_ONLY limits resolution to activities that accept the
                        // default category.
                        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (info != null) {
                            ActivityInfo activityInfo = info.activityInfo;
                            // "android" means the system chooser, not a real default app
                            if (activityInfo != null && !"android".equals(activityInfo.packageName)) {
                                // The component recorded in the item comes from the package's
                                // launch intent, not from the activity that resolved the intent.
                                Intent launchIntent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName);
                                ComponentName component = launchIntent != null ? launchIntent.getComponent() : null;
                                if (component != null) {
                                    HomeItem item = new HomeItem();
                                    item.itemType = 1;
                                    item.pkg = component.getPackageName();
                                    item.infoName = component.getClassName();
                                    String label = item.label = String.valueOf(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
                                    Bitmap icon;
                                    // A running MainActivity supplies the icon when there is one;
                                    // otherwise HomeIconLoader loads it from the settings
                                    // activity.
                                    if (pvM != null) {
                                        icon = pvM.getAppIcon(item.pkg, iconSize, item.infoName, label);
                                    } else {
                                        icon = HomeIconLoader.loadIcon(pvA, item, iconSize);
                                    }
                                    item.icon = icon;
                                    if (icon != null) {
                                        picked = item;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // an unresolvable intent leaves the slot empty
                    }
                    picks[slot] = picked;
                }
                // The two picks reach the preview on the UI thread as DeferredUpdate type 26 with
                // the generation from tag.
                pvA.runOnUiThread(new DeferredUpdate(pvV, pvGen, picks, (byte) 26));
                return;
            }
            case 13: {
                ImageResizePanel imgV = (ImageResizePanel) this.target;
                Context tAct = (ToolActivity) this.data;
                int done = this.size;
                int totalWork = this.tag;
                // Shows progress as the 1-based item number out of the total held in tag.
                imgV.totalText.setText(tAct.getString(R.string.ap_watermark_progress, done + 1, totalWork));
                return;
            }
            case 14: {
                IslandMapView islV = (IslandMapView) this.target;
                int islGen = this.size;
                int[] locks = (int[]) this.data;
                int islN = this.tag;
                // A stale generation or a null clue array leaves the view untouched; otherwise
                // every per-cell array is recreated for tag by tag cells.
                if (islGen == islV.generation && locks != null) {
                    islV.gridSize = islN;
                    islV.clues = locks;
                    int cells = islN * islN;
                    islV.cellStates = new byte[cells];
                    islV.markedCells = new boolean[cells];
                    islV.cellChangeTimes = new long[cells];
                    islV.islandCount = 0;
                    // islandCount counts only the positive clues.
                    for (int lock : locks) {
                        if (lock > 0) islV.islandCount++;
                    }
                    islV.winFlashUntil = 0L;
                    islV.playing = true;
                    islV.startTime = islV.getElapsedMillis();
                    islV.post(islV.redrawTask);
                    islV.invalidate();
                }
                return;
            }
            case 15:
                renderBackground();
                return;
            case 17:
                buildPuzzle();
                return;
            case 18: {
                MathCagesView mcV = (MathCagesView) this.target;
                int mcGen = this.size;
                TaggedPayload puzzle = (TaggedPayload) this.data;
                int mcSize = this.tag;
                // Installs the puzzle only for the current generation; a null puzzle from an
                // abandoned search leaves the view as it is.
                if (mcGen == mcV.generationId && puzzle != null) {
                    mcV.gridSize = mcSize;
                    mcV.puzzle = puzzle;
                    int cells = mcSize * mcSize;
                    mcV.cellValues = new int[cells];
                    mcV.cellNotes = new int[cells];
                    mcV.cellFillTimes = new long[cells];
                    // One solve time per cage, sized from the operation-code array.
                    mcV.cageSolveTimes = new long[((int[]) puzzle.secondary).length];
                    mcV.cellColorIndex = new int[0];
                    mcV.solveMillis = 0L;
                    mcV.playing = true;
                    mcV.startMillis = mcV.getElapsedMillis();
                    // Removing tickTask before posting keeps a single pending tick even if a
                    // previous game's tick is still queued.
                    mcV.removeCallbacks(mcV.tickTask);
                    mcV.post(mcV.tickTask);
                    mcV.invalidate();
                }
                return;
            }
            case 19:
                buildWordSearch();
                return;
            case 20:
                applyWordSearchLayout();
                return;
            case 21:
                solvePuzzle();
                return;
            case 22: {
                ParkOutGame pkV = (ParkOutGame) this.target;
                int pkGen = this.size;
                int moves = this.tag;
                String status = (String) this.data;
                // The win is reported only for the current session while playing and not
                // gameRunning; tag carries the move count passed to endGame.
                if (pkGen == pkV.sessionId && pkV.playing && !pkV.gameRunning) {
                    pkV.endGame(moves, pkV.getLocalizedString(new Object[0], R.string.game_won), status, FeedbackType.WIN);
                }
                return;
            }
            case 23: {
                PegJumpView pegV = (PegJumpView) this.target;
                int pegGen = this.size;
                int remaining = this.tag;
                String status = (String) this.data;
                if (pegGen == pegV.gameId && pegV.playing && !pegV.gameRunning) {
                    // Feedback by pegs left: 1 is WIN, any other count up to 3 is MATCH, more is
                    // LOSE. Example: 3 pegs left gives MATCH.
                    pegV.endGame(remaining, status, pegV.getLocalizedString(new Object[]{remaining}, R.string.g_pegjump_left),
                            remaining == 1 ? FeedbackType.WIN : remaining <= 3 ? FeedbackType.MATCH : FeedbackType.LOSE);
                }
                return;
            }
            case 24:
                generateBoard();
                return;
            case 25:
                generateGrid();
                return;
            case 26:
                lookupWord();
                return;
            case 27:
                animateScale();
                return;
            case 28:
                saveRingtone();
                return;
            default: {
                View shuffleV = (ShuffleView) this.target;
                int group = this.size;
                Random rand = (Random) this.data;
                int shuffleGen = this.tag;
                // The group's list from the shared TaggedPayload is copied into a new ArrayList
                // before shuffling, so the shared list keeps its order; size picks the group and
                // tag is the generation posted back.
                ArrayList list = new ArrayList<>((Collection) ((List) TaggedPayload.getInstance(shuffleV.getContext()).tertiary).get(group));
                Collections.shuffle(list, rand);
                shuffleV.post(new DispatchTask2(shuffleV, shuffleGen, list, (byte) 19));
                return;
            }
        }
    }
}
