/*
 * Progress indicator drawable whose level is moved by a spring toward each new level through
 * SHARED_STATE. A looping one-second animator runs while the spec is animated with non-zero speed.
 * onLevelChange drives the spring, and draw passes the shared WatchFaceDrawState to the renderer
 * to paint a track and an indicator. When the system duration scale is zero, setVisible sets
 * isLimited and later level changes jump straight to their target; otherwise the spring stiffness
 * is divided by that scale.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public final class WatchFaceDrawable extends AnimatedVisibilityDrawable {

  public static final LevelProperty SHARED_STATE = new LevelProperty((byte) 0);
  public float animationFraction;
  public ValueAnimator phaseAnimator;
  public TimeInterpolator startInterpolator;
  public TimeInterpolator midInterpolator;
  public TimeInterpolator endInterpolator;
  public boolean isLimited;
  public final WatchFaceDrawState drawState;
  public final IndicatorRenderer renderer;
  /**
   * Spring with damping ratio 1 and base stiffness 50; setVisible rescales the stiffness.
   */
  public final SpringAnimation springForce;
  /**
   * Runs from 0 to 1 over 1000 ms and repeats without end (count -1); its listener gets this
   * drawable and the spec.
   */
  public final ValueAnimator loopAnimator;

  public WatchFaceDrawable(Context context, IndicatorSpec attributes,
      IndicatorRenderer indicatorRenderer) {
    super(context, attributes);
    this.isLimited = false;
    this.renderer = indicatorRenderer;
    this.drawState = new WatchFaceDrawState();
    this.drawState.active = true;
    this.springForce = new SpringAnimation(this,
        SHARED_STATE);
    SpringForce springSpec = new SpringForce();
    springSpec.setDampingRatio(1.0f);
    springSpec.setStiffness(50.0f);
    this.springForce.setSpring(springSpec);
    this.loopAnimator = new ValueAnimator();
    this.loopAnimator.setDuration(1000L);
    this.loopAnimator.setFloatValues(0.0f, 1.0f);
    this.loopAnimator.setRepeatCount(-1);
    this.loopAnimator.addUpdateListener(new ProgressUpdateListener(this,
        attributes, (byte) 0));
    // Started here only when the spec allows animation and speed is non-zero; setVisible starts
    // and cancels it later.
    if (attributes.isAnimated(true) && attributes.animationSpeed != 0) {
      this.loopAnimator.start();
    }
    // Forces scaleFraction to 1 and redraws when it holds another value.
    if (this.scaleFraction != 1.0f) {
      this.scaleFraction = 1.0f;
      invalidateSelf();
    }
  }

  @Override
  public final void draw(Canvas canvas) {
    // Draws nothing for empty bounds, when hidden, or when getClipBounds returns false. save and
    // restore bracket the renderer's canvas changes.
    if (!getBounds().isEmpty() && isVisible() && canvas.getClipBounds(clipRect)) {
      canvas.save();
      Rect bounds = getBounds();
      float visibleFraction = getShowFraction();
      ValueAnimator showAnim = this.showAnimator;
      boolean showing = showAnim != null && showAnim.isRunning();
      ValueAnimator hideAnim = this.hideAnimator;
      this.renderer.adjustCanvas(canvas, bounds, visibleFraction, showing, hideAnim != null && hideAnim.isRunning());
      float fraction = getDrawFraction();
      WatchFaceDrawState drawState = this.drawState;
      drawState.drawFraction = fraction;
      Paint.Style style = Paint.Style.FILL;
      Paint paint = this.paint;
      paint.setStyle(style);
      paint.setAntiAlias(true);
      IndicatorSpec attributes = this.spec;
      drawState.color = attributes.indicatorColors[0];
      int stopSize = attributes.stopSize;
      // The stop size grows linearly with level up to 0.01 and stays full above it. For example,
      // stopSize 8 gives 4 at level 0.005 and 8 at level 0.5. Without a stop size, the track
      // covers 0 to 1 with no stop.
      if (stopSize > 0) {
        int stop = (int) (MathUtils.clamp(drawState.level, 0.0f, 0.01f) * stopSize / 0.01f);
        float level = drawState.level;
        int trackColor = attributes.trackColor;
        int alpha = totalAlpha;
        this.renderer.fillTrack(canvas, paint, level, 1.0f, trackColor, alpha, stop);
      } else {
        int trackColor = attributes.trackColor;
        int alpha = totalAlpha;
        this.renderer.fillTrack(canvas, paint, 0.0f, 1.0f, trackColor, alpha, 0);
      }
      IndicatorRenderer indicatorRenderer = this.renderer;
      int alpha = totalAlpha;
      indicatorRenderer.fillIndicator(canvas, paint, drawState, alpha);
      int i7 = attributes.indicatorColors[0];
      this.renderer.getClass();
      canvas.restore();
    }
  }

  @Override
  public final boolean setVisible(boolean show, boolean restart, boolean animate) {
    boolean visible;
    visible = super.setVisible(show, restart, animate);
    // The loop runs only while shown and animation is allowed; any other call cancels it.
    if (show && this.spec.isAnimated(true) && this.spec.animationSpeed != 0) {
      if (!this.loopAnimator.isStarted()) {
        this.loopAnimator.start();
      }
    } else {
      this.loopAnimator.cancel();
    }
    ContentResolver contentResolver = this.context.getContentResolver();
    float durationScale = DurationScaleProvider.getSystemScale(contentResolver);
    // A zero scale sets isLimited so levels jump. Otherwise stiffness is 50 divided by the scale;
    // for example, scale 0.5 gives 100.
    if (durationScale == 0.0f) {
      this.isLimited = true;
      return visible;
    }
    this.isLimited = false;
    this.springForce.getSpring().setStiffness(50.0f / durationScale);
    return visible;
  }

  @Override
  public final int getIntrinsicHeight() {
    return this.renderer.getPreferredSize();
  }

  @Override
  public final int getIntrinsicWidth() {
    return this.renderer.getPreferredSize();
  }

  @Override
  public final void jumpToCurrentState() {
    this.springForce.skipToEnd();
    // Drawable levels run 0–10000 and are stored as a fraction, so 2500 becomes 0.25.
    this.drawState.level = ((float) getLevel()) / 10000.0f;
    invalidateSelf();
  }

  @Override
  public final boolean onLevelChange(int level) {
    float rangeFactor;
    float targetLevel = (float) level;
    IndicatorSpec attributes = this.spec;
    // A level outside rangeStart..rangeEnd, both scaled by 10000, gives rangeFactor 0; a level
    // inside gives 1.
    if (targetLevel < attributes.rangeStart * 10000.0f || targetLevel > attributes.rangeEnd * 10000.0f) {
      rangeFactor = 0.0f;
    } else {
      rangeFactor = 1.0f;
    }
    if (this.isLimited) {
      this.springForce.skipToEnd();
      this.drawState.level = targetLevel / 10000.0f;
      invalidateSelf();
      this.drawState.rangeFactor = rangeFactor;
      invalidateSelf();
      return true;
    }
    int width = getBounds().width();
    int height = getBounds().height();
    SpringAnimation springForce = this.springForce;
    if (width > 0 && height > 0) {
      // Minimum visible change is 10000 over pi times the smaller side; a 100-pixel side gives
      // about 31.8 level units.
      float minVisibleChange = (float) (10000.0d / (3.141592653589793d * ((double) Math.min(height, width))));
      if (minVisibleChange <= 0.0f) {
        springForce.getClass();
        ModeDispatcher.failArgument("Minimum visible change must be positive.");
        return false;
      }
      springForce.setMinimumVisibleChange(minVisibleChange);
    }
    this.drawState.rangeFactor = rangeFactor;
    // The spring starts from the current stored level, converted back to 0–10000 units, and runs
    // to the new level.
    springForce.setStartValue(this.drawState.level * 10000.0f);
    springForce.animateToFinalPosition(targetLevel);
    return true;
  }
}
