/*
 * Custom view that draws a 33-bead counter ring for a TasbihCounter and turns each tap into
 * counter.onBeadTapped. onDraw derives all geometry from the view's smaller side and rebuilds the
 * background, the progress ring and two bead shaders only when that geometry changes. It then
 * draws the progress fill from count and target, the beads (lit up to the count's place in the
 * current round of 33), a marker bead, the count, and a target or loop label. Touch keeps a
 * pressed flag that adds a pulse circle, while progressFraction shifts the beads and swells the
 * first one.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

public final class TasbihView extends View
{
  private static final int BEAD_COUNT = 33;

  public final TasbihCounter counter;
  public final BeadBackgroundRenderer backgroundRenderer;
  public final RingProgressPainter progressRenderer;

  // ── Paint objects ─────────────────────────────────────────────────────────
  public final Paint beadPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint outlinePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint countTextPaint;
  public final Paint labelTextPaint;
  public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint rosaryPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint progressPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final RectF ringRect;
  public final Matrix shaderMatrix;

  // ── Gradient shaders (unit-space → positioned per-bead) ──────────────────
  public RadialGradient lightBeadShader;
  public RadialGradient darkBeadShader;
  public final int beadColor;
  // Sum of the last drawn size and centre; the shaders are rebuilt when it changes
  public float lastSize;
  // Centre x of the last drawn geometry; a width/height swap keeps the sum but moves the centre
  private float lastCx;

  // ── Breath animation ─────────────────────────────────────────────────────
  public boolean pressed;
  public float progressFraction;
  /**
   * Runs 0 to 1 over 220 ms with deceleration; each update goes through ValueAnimatorUpdater with
   * this view.
   */
  public final ValueAnimator animator;

  public TasbihView(TasbihCounter counter, ToolActivity activity)
  {
    super(activity);
    this.counter = counter;
    Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.countTextPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.labelTextPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringRect = new RectF();
    shaderMatrix = new Matrix();
    // Negative start guarantees the first onDraw builds the shaders and renderer geometry.
    lastSize = -1f;
    animator = ValueAnimator.ofFloat(0f, 1f);
    beadColor = 0xFF00796B;
    // 1 means no breath: zero bead shift and no swell on the first bead.
    progressFraction = 1f;

    // ── Orbit rail ─────────────────────────────────────────────────────────
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setStrokeWidth(DisplayUtils.dpToPx(2f, activity));
    outlinePaint.setColor(activity.getColor(R.color.tg_text_secondary));

    // ── Bead highlight spec ────────────────────────────────────────────────
    highlightPaint.setColor(0x66FFFFFF);

    // ── Rosary thread ──────────────────────────────────────────────────────
    rosaryPaint.setStyle(Paint.Style.STROKE);
    rosaryPaint.setStrokeCap(Paint.Cap.ROUND);
    rosaryPaint.setColor(activity.getColor(R.color.tg_accent));

    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setColor(activity.getColor(R.color.tg_sheet_cell));

    // ── Text ───────────────────────────────────────────────────────────────
    countTextPaint.setTextAlign(Paint.Align.CENTER);
    countTextPaint.setFakeBoldText(true);
    countTextPaint.setColor(activity.getColor(R.color.tg_text_primary));
    labelTextPaint.setTextAlign(Paint.Align.CENTER);
    labelTextPaint.setColor(activity.getColor(R.color.tg_text_secondary));
    backgroundPaint.setColor(activity.getColor(R.color.tg_sheet_group));
    this.backgroundRenderer = new BeadBackgroundRenderer(activity);
    this.progressRenderer   = new RingProgressPainter(activity);

    // ── Dark mode ─────────────────────────────────────────────────────────
    if (ThemeUtils.isDarkTheme(activity))
    {
      // Dark theme adds a 12dp glow behind the count, tinted with beadColor at alpha 179.
      countTextPaint.setShadowLayer(DisplayUtils.dpToPx(12f, activity), 0, 0,
                                    ColorUtils.withAlpha(beadColor, 179));
      outlinePaint.setColor(0x59FFFFFF);
    }
    else
    {
      outlinePaint.setColor(0x401A2A5A);
    }

    // ── Animation ─────────────────────────────────────────────────────────
    animator.setDuration(220L);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimatorUpdater(this, (byte) 15));

    // Needed so performClick and click listeners take part when onTouchEvent reports a tap.
    setClickable(true);
  }

  // ── onDraw ────────────────────────────────────────────────────────────────

  @Override
  public final void onDraw(Canvas canvas)
  {
    float w  = getWidth(), h = getHeight();
    float cx = w / 2f, cy = h / 2f;
    float base = Math.min(w, h);
    float orbitRadius = base * 0.36f;
    // Half the arc each bead gets on the orbit, scaled by 0.82 to leave gaps: base 1000 gives
    // orbit 360 and bead radius about 28.1.
    float beadRadius  = (float)(Math.PI * orbitRadius / BEAD_COUNT) * 0.82f;
    float ringR = base * 0.47f;
    float ringW = base * 0.025f;
    progressPaint.setStrokeWidth(ringW);
    rosaryPaint.setStrokeWidth(ringW);
    ringRect.set(cx - ringR, cy - ringR, cx + ringR, cy + ringR);
    if (lastSize != (base + cx + cy) || lastCx != cx)
    {
      lastSize = base + cx + cy;
      lastCx = cx;
      // Rail radius is capped at half the side minus 1 to stay inside the view: base 1000 gives
      // min(25*1.6+470, 499) = 499.
      float orbRailR = Math.min(ringW * 1.6f + ringR, base / 2f - 1f);
      float orbRailW = ringW * 2.4f;
      backgroundRenderer.setGeometry(cx, cy, orbRailR, orbRailW, beadColor);
      int accentColor = getContext().getColor(R.color.tg_accent);
      progressRenderer.setRing(cx, cy, ringR, ringW, accentColor);
      // Gradient centre sits up and left of the origin; each draw moves the shader onto a bead
      // through shaderMatrix, so one shader serves every bead.
      float lx = -beadRadius * 0.35f;
      float ly = -beadRadius * 0.40f;
      float lr =  beadRadius * 1.5f;
      lightBeadShader = new RadialGradient(lx, ly, lr,
        new int[]{
          MathUtils2.reflect(0.60f, beadColor),
          beadColor,
          MathUtils2.reflect(-0.40f, beadColor),
        },
        new float[]{ 0f, 0.45f, 1f },
        Shader.TileMode.CLAMP
      );
      // The theme is read only when geometry changes, so these fixed unlit-bead colors are chosen
      // at rebuild time.
      darkBeadShader = new RadialGradient(lx, ly, lr,
        ThemeUtils.isDarkTheme(getContext()) ? new int[]
                                    {
                                      0xFFD4DCF5,
                                      0xFF7480AC,
                                      0xFF323B66,
                                    } : new int[]
                                    {
                                      0xFFFFFFFF,
                                      0xFFD5DCEC,
                                      0xFFA9B5D0,
                                    },
        new float[]{ 0f, 0.45f, 1f },
        Shader.TileMode.CLAMP
      );
    }
    backgroundRenderer.drawBackground(canvas);
    int target  = counter.target;
    int cnt     = counter.count;
    // A target of 0 or less shows no progress; with target 33, count 70 gives loopPos 4 and fill
    // 4/33.
    int loopPos = target > 0 ? cnt % target : 0;
    // A completed loop shows a full ring instead of an empty one
    float fill  = target > 0 ? (cnt > 0 && loopPos == 0 ? 1f : (float) loopPos / target) : 0f;
    progressRenderer.drawProgress(canvas, fill);
    canvas.drawCircle(cx, cy, orbitRadius, outlinePaint);
    float spacing  = 360f / BEAD_COUNT;
    // Number of lit beads in the current round of 33 (a full round stays fully lit)
    int fillLevel  = cnt == 0 ? 0 : (cnt - 1) % BEAD_COUNT + 1;
    // One full bead step, about 10.9 degrees, when progressFraction is 0, and none at 1.
    float breathOff = spacing * (1f - progressFraction);
    for (int i = 0; i < BEAD_COUNT; i++)
    {
      float deg = VisualOptions.angleFor(i, spacing, 90f, breathOff);
      double rad  = Math.toRadians(deg);
      float bx    = cx + (float)Math.cos(rad) * orbitRadius;
      float by    = cy + (float)Math.sin(rad) * orbitRadius;
      float r     = beadRadius;
      float breathAmplitude   = 0.25f;
      // Bead 0 swells by up to 25 percent as progressFraction falls to 0, and only once counting
      // has started.
      if (i == 0 && counter.count > 0)
      {
        float highlightOffset = 1f - progressFraction;
        float breathEffect = breathAmplitude * highlightOffset;
        r *= (1f + breathEffect);
      }
      // Opaque so the shader draws at full alpha; beadPaint is shared with the marker and pulse
      // draws, which change its color.
      beadPaint.setColor(0xFFFFFFFF);
      shaderMatrix.setTranslate(bx, by);
      // Beads below fillLevel use the light shader: count 34 gives fillLevel 1, so only bead 0 is
      // lit.
      RadialGradient shader = i < fillLevel ? lightBeadShader : darkBeadShader;
      shader.setLocalMatrix(shaderMatrix);
      beadPaint.setShader(shader);
      canvas.drawCircle(bx, by, r, beadPaint);
      // Cleared so the next use of the shared paint does not inherit this bead's gradient.
      beadPaint.setShader(null);
      float hx = bx - r * 0.30f;
      float hy = by - r * 0.32f;
      canvas.drawCircle(hx, hy, r * 0.26f, highlightPaint);
    }
    beadPaint.setColor(beadColor);
    float totationFade = 0.2f;
    // Marker bead just above the orbit top: base 1000 puts it 365.6 above centre with radius about
    // 15.5.
    float ty = cy - orbitRadius - totationFade * beadRadius;
    shaderMatrix.setTranslate(cx, ty);
    lightBeadShader.setLocalMatrix(shaderMatrix);
    beadPaint.setShader(lightBeadShader);
    float totationRadius = 0.55f;
    canvas.drawCircle(cx, ty, totationRadius * beadRadius, beadPaint);
    beadPaint.setShader(null);
    // From count 10000 upwards, the smaller size keeps the longer grouped number within the ring.
    float textSizeMultiplier = counter.count >= 10000 ? 0.13f : 0.18f;
    float cntTextSize = base * textSizeMultiplier;
    countTextPaint.setTextSize(cntTextSize);
    // Grouping separators follow the default locale.
    String cntStr = String.format(Locale.getDefault(), "%,d", counter.count);
    float cntOffsetFraction = 0.04f;
    canvas.drawText(cntStr, cx, cy + base * cntOffsetFraction, countTextPaint);
    labelTextPaint.setTextSize(base * 0.045f);
    String label;
    if (target > 0)
    {
      // The loop suffix is shown only after at least one full loop.
      int loops   = counter.count / target;
      Context context = this.getContext();
      String loopsStr = loops > 0 ? StringFormatter.concat("  \u00b7  \u00d7", loops) : "";
      label = context.getString(R.string.ap_tasbih_of, counter.target) + loopsStr;
    }
    else
    {
      label = getContext().getString(R.string.ap_tasbih_tap);
    }
    float labelOffsetFraction = 0.11f;
    canvas.drawText(label, cx, cy + base * labelOffsetFraction, labelTextPaint);
    if (pressed)
    {
      float pulseRadius = MathUtil.setColorAndOffset(beadPaint, 0x14000000, beadRadius, 1.5f, orbitRadius);
      canvas.drawCircle(cx, cy, pulseRadius, beadPaint);
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Every event is consumed, so the view keeps receiving the gesture after ACTION_DOWN.
    switch (event.getActionMasked())
    {
      case MotionEvent.ACTION_DOWN:
        pressed = true;
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        pressed = false;
        // No invalidate here; the press highlight clears at the next redraw, whatever triggers it.
        performClick();
        return true;
      case MotionEvent.ACTION_CANCEL:
        pressed = false;
        invalidate();
        return true;
      default:
        return true;
    }
  }

  @Override
  public final boolean performClick()
  {
    // Super runs first so standard click handling still happens before the count changes.
    super.performClick();
    counter.onBeadTapped();
    return true;
  }
}
