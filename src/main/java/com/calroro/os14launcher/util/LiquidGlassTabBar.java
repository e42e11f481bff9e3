/*
 * Draws a glass tab bar whose blurred backdrop is recorded from another view. setSource registers
 * the bar's pre-draw and scroll listeners on that view's ViewTreeObserver; onAttachedToWindow and
 * onDetachedFromWindow register them again and remove them. onDraw builds a RenderNode once and
 * records the source into it on every draw. onSizeChanged discards that node and rebuilds the
 * size-based gradients. setSelectedIndex sets indicatorPosition directly or through a
 * ValueAnimator, and onDraw reads it together with the tab positions in the first child.
 */
package com.calroro.os14launcher.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import unnamed.Assertions;
import unnamed.BlurUtils;
import unnamed.GlassOutlineProvider;
import unnamed.HomeLayoutHelper;
import unnamed.PreDrawListener;
import unnamed.ScrollChangedListener;
import unnamed.ValueAnimatorUpdater;

// Pill-shaped glass tab bar. On API 31+ with live blur enabled it draws a
// blurred copy of the source view behind itself (on API 33+ also bent near
// the edges by a runtime shader), then its fill, top highlight, an indicator
// pill that slides between the tabs of its first child as
// `indicatorPosition` animates, and a gradient edge stroke.
public class LiquidGlassTabBar extends FrameLayout {
    /**
     * Edge stroke colours, spread along the diagonal from the top-left to the bottom-right corner
     * by onSizeChanged.
     */
    public static final int[] gradientColors = {0xe6ffffff, 0x4dffffff, 0x26ffffff, 0x80ffffff};
    public static final float[] gradientStops = {0f, 0.38f, 0.66f, 1f};
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final RectF indicatorRect = new RectF();
    public final float density;
    /**
     * View drawn behind the bar; it must be set through setSource so the listeners follow it.
     */
    public View source;
    /**
     * Holds the RenderNode, declared as Object and cast only inside the API 31 branch; null means
     * it is rebuilt on the next draw.
     */
    public Object cachedNode;
    public int selectedIndex = -1;
    /**
     * Tab index as a float; a negative value hides the indicator, and 1.5 places it halfway
     * between tabs 1 and 2.
     */
    public float indicatorPosition = -1f;
    public boolean stateFlag;

    public LiquidGlassTabBar(Context context) {
        this(context, null);
    }

    public LiquidGlassTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        boolean night = HomeLayoutHelper.isDarkMode(context);
        // With live blur behind it, the fill is more transparent so the backdrop shows through.
        boolean blurCapable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && BlurUtils.isLiveBlurEnabled(context);
        fillPaint.setColor(night
                ? (blurCapable ? 0x8c1c1c1e : 0xeb1c1c1e)
                : (blurCapable ? 0x61ffffff : 0xebf7f7f9));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is at least one pixel wide on low-density screens.
        strokePaint.setStrokeWidth(Math.max(1f, density));
        indicatorPaint.setColor(night ? 0x24ffffff : 0x14000000);
        setOutlineProvider(new GlassOutlineProvider((byte) 1));
        setClipToOutline(true);
        setElevation(density * 10);
    }

    public final void setSelectedIndex(int index, boolean animated) {
        // The first call always passes, because indicatorPosition starts at -1.
        if (index == selectedIndex && indicatorPosition >= 0f) return;
        selectedIndex = index;
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // Jumps straight to the index when no animation is wanted, no earlier position exists, or
        // the tabs have no layout to slide between yet.
        if (!animated || indicatorPosition < 0f || !isLaidOut()) {
            indicatorPosition = index;
            invalidate();
            return;
        }
        // Starts from the current position, so a slide interrupted part-way continues from where
        // the indicator is.
        slideAnimator = ValueAnimator.ofFloat(indicatorPosition, index);
        slideAnimator.setDuration(380);
        slideAnimator.setInterpolator(new DecelerateInterpolator(2.2f));
        slideAnimator.addUpdateListener(new ValueAnimatorUpdater(this, (byte) 6));
        slideAnimator.start();
    }

    public void setSource(View source) {
        // The old source is released first so it stops calling this bar after the switch.
        if (this.source != null) {
            this.source.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            this.source.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        this.source = source;
        // Listeners are added only from API 31, the level the blur path needs.
        if (source != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            source.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            source.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
        invalidate();
    }

    public final PreDrawListener preDrawListener = new PreDrawListener(this, (byte) 3);
    public final ScrollChangedListener scrollListener = new ScrollChangedListener(this, (byte) 1);
    public final int[] sourceLocation = new int[2];
    public final int[] targetLocation = new int[2];
    public ValueAnimator slideAnimator;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; removing first keeps a single registration.
        if (this.source != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.source.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
            this.source.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
            this.source.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
            this.source.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (this.source != null) {
            this.source.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
            this.source.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        }
        // The slide is cancelled so it stops driving a view that is no longer attached.
        ValueAnimator animator = this.slideAnimator;
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        bounds.set(0f, 0f, getWidth(), getHeight());
        // The backdrop needs API 31, a source, a hardware canvas for drawRenderNode, and live blur
        // turned on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !(source == null || !canvas.isHardwareAccelerated())
                && BlurUtils.isLiveBlurEnabled(getContext())) {
            View source = this.source;
            if (!(source == null || (source.getWidth() == 0 || getWidth() == 0))) {
                RenderNode node = (RenderNode) this.cachedNode;
                // Built once per size; the shader's size uniform is fixed here, which is why
                // onSizeChanged clears the node.
                if (node == null) {
                    float blurRadius = 8f * density;
                    RenderEffect effect = null;
                    node = new RenderNode("LiquidGlassTabBar");
                    RenderEffect blur = RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The shader finds each pixel's signed distance to the pill edge and,
                        // within `band` of it, samples the content moved inward along the edge
                        // normal, with strength rising as t cubed toward the edge.
                        final RuntimeShader pinchShader = new RuntimeShader("uniform shader content;\nuniform float2 size;\nuniform float band;\nfloat sdf(float2 p) {\n  float r = size.y * 0.5;\n  float2 c = size * 0.5;\n  float2 q = abs(p - c) - (c - float2(r));\n  return length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;\n}\nhalf4 main(float2 p) {\n  float d = sdf(p);\n  float t = clamp(1.0 + d / band, 0.0, 1.0);\n  float2 e = float2(1.0, 0.0);\n  float2 n = float2(sdf(p + e.xy) - sdf(p - e.xy), sdf(p + e.yx) - sdf(p - e.yx));\n  float len = length(n);\n  n = len > 0.0001 ? n / len : float2(0.0);\n  float2 s = p - n * (t * t * t) * band * 0.9;\n  return content.eval(s);\n}\n");

                        pinchShader.setFloatUniform("size", getWidth(), getHeight());
                        pinchShader.setFloatUniform("band", 22f * density);
                        effect = RenderEffect.createRuntimeShaderEffect(pinchShader, "content");
                    }

                    // In createChainEffect the second effect runs first, so the content is blurred
                    // and then bent.
                    node.setRenderEffect(effect == null ? blur : RenderEffect.createChainEffect(effect, blur));
                    this.cachedNode = node;
                }
                node.setPosition(0, 0, getWidth(), getHeight());
                int[] sourceLocation = this.sourceLocation;
                // sourceLocation receives the bar's window position and targetLocation the
                // source's.
                getLocationInWindow(sourceLocation);
                int[] targetLocation = this.targetLocation;
                this.source.getLocationInWindow(targetLocation);
                RecordingCanvas capture = node.beginRecording();
                try {
                    // Offsets the recording so the source lines up under the bar. Example: bar at
                    // y = 1800, source at y = 0 and scrollY 300 give -2100, so what the source
                    // draws at y = 2100 lands on the bar's top edge.
                    capture.translate(((float) (targetLocation[0] - sourceLocation[0])) - ((float) source.getScrollX()),
                            ((float) (targetLocation[1] - sourceLocation[1])) - ((float) source.getScrollY()));
                    // Recorded on every draw so the backdrop follows changes in the source.
                    source.draw(capture);
                } finally {
                    node.endRecording();
                }
                canvas.drawRenderNode(node);
            }
        }
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        canvas.drawRoundRect(bounds, radius, radius, highlightPaint);
        if (!(indicatorPosition < 0f) && getChildCount() != 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            int count = strip.getChildCount();
            if (count != 0) {
                // low is floor(position) clamped to the tab range, and high is the next tab, also
                // clamped. Example: position 1.25 with tab lefts 0, 100 and 200 gives a left edge
                // of 100 + 100 * 0.25 = 125. Past the last tab, low and high are equal, so the
                // pill stays on it.
                int low = Math.max(0, Math.min(count - 1, (int) Math.floor((double) indicatorPosition)));
                int high = Math.min(count - 1, low + 1);
                float frac = indicatorPosition - ((float) low);
                View lo = strip.getChildAt(low);
                View hi = strip.getChildAt(high);
                float left = ((float) strip.getLeft()) + ((float) lo.getLeft()) + ((((float) hi.getLeft()) - ((float) lo.getLeft())) * frac);
                float right = ((float) strip.getLeft()) + ((float) lo.getRight()) + ((((float) hi.getRight()) - ((float) lo.getRight())) * frac);
                float inset = 4f * density;
                // Inset 4dp from top and bottom, and 2dp from each side.
                indicatorRect.set(left + (inset * 0.5f), inset, right - (inset * 0.5f), ((float) getHeight()) - inset);
                float corner = indicatorRect.height() / 2f;
                canvas.drawRoundRect(indicatorRect, corner, corner, indicatorPaint);
            }
        }
        Paint paint = strokePaint;
        // Insetting by half the stroke width keeps the whole stroke inside the outline clip;
        // bounds is reset at the start of each onDraw.
        float inset2 = paint.getStrokeWidth() / 2f;
        bounds.inset(inset2, inset2);
        float corner2 = radius - inset2;
        canvas.drawRoundRect(bounds, corner2, corner2, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        strokePaint.setShader(new LinearGradient(0.0f, 0.0f, (float) w, (float) h, gradientColors, gradientStops, Shader.TileMode.CLAMP));
        // The highlight fades from translucent white at the top to fully transparent at 60% of the
        // height.
        highlightPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, ((float) h) * 0.6f, 0x33ffffff, 0xffffff, Shader.TileMode.CLAMP));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.cachedNode = null;
        }
    }
}
