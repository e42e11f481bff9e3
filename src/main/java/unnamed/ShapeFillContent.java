/*
 * Fills the paths of its sibling contents with a keyframed color and opacity, plus an optional
 * blur and color filter. The constructor builds animations from the fill data and the layer's blur
 * effect and registers each with the layer, with this object as listener. Whenever one changes,
 * onValueChanged asks the callback to redraw. setContents collects path contents, and
 * prepareBounds and drawLayer each rebuild one combined path from them under the given matrix.
 * addValueCallback lets callers override color, opacity, color filter or blur by key.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeFillContent implements OverlayRenderer, AnimationListener, KeyPathElement {
    public final Path path;
    public final MultiTypeKeyframeEvaluator colorAnimation;
    public final MultiTypeKeyframeEvaluator opacityAnimation;

    public final FillPaint paint;
    public final String name;
    public final boolean hidden;
    public final AnimationTarget callback;
    public final AnimationDrawable2 drawable;
    /**
     * Path contents gathered by setContents, in list order; each call appends to them.
     */
    public final ArrayList contents;

    public ValueCallbackAnimation colorFilterAnimation;
    public BaseKeyframeAnimation blurAnimation;
    /**
     * Blur radius used at the previous draw, so the mask filter is replaced only when the radius
     * changes.
     */
    public float lastBlurRadius;

    public ShapeFillContent(AnimationTarget lottieDrawable, AnimationDrawable2 baseLayer, ShapeFillData shapeFill) {
        this.path = new Path();
        this.paint = new FillPaint(1, (byte) 0);
        this.contents = new ArrayList();
        this.drawable = baseLayer;
        this.name = shapeFill.name;
        this.hidden = shapeFill.hidden;
        this.callback = lottieDrawable;
        // A blur animation exists from the start only when the layer carries a blur effect;
        // addValueCallback can add one later.
        if (baseLayer.getBlurEffect() != null) {
            FloatAnimatableValue blurValue = (FloatAnimatableValue) baseLayer.getBlurEffect().blurAmount;
            this.blurAnimation = blurValue.createAnimation();
            this.blurAnimation.addListener(this);
            baseLayer.addAnimation(this.blurAnimation);
        }
        AnimatableColorValue colorValue = shapeFill.color;
        AnimatableColorValue opacityValue = shapeFill.opacity;
        // Color and opacity animations are created together, and only when the fill has a color;
        // otherwise both stay null.
        if (colorValue != null) {
            this.path.setFillType(shapeFill.fillType);
            BaseKeyframeAnimation colorKeyframeAnimation = colorValue.createAnimation();
            this.colorAnimation = (MultiTypeKeyframeEvaluator) colorKeyframeAnimation;
            colorKeyframeAnimation.addListener(this);
            baseLayer.addAnimation(colorKeyframeAnimation);
            BaseKeyframeAnimation opacityKeyframeAnimation = opacityValue.createAnimation();
            this.opacityAnimation = (MultiTypeKeyframeEvaluator) opacityKeyframeAnimation;
            opacityKeyframeAnimation.addListener(this);
            baseLayer.addAnimation(opacityKeyframeAnimation);
            return;
        }
        this.colorAnimation = null;
        this.opacityAnimation = null;
    }

    @Override
    public final void onValueChanged() {
        this.callback.invalidateSelf();
    }

    @Override
    public final void setContents(List list, List list2) {
        // Only the second list is read, and only its PathContent entries are kept.
        for (int i = 0; i < list2.size(); i++) {
            ContentModel content = (ContentModel) list2.get(i);
            if (content instanceof PathContent) {
                this.contents.add((PathContent) content);
            }
        }
    }

    @Override
    public final void addValueCallback(LottieValueCallback lottieValueCallback, Object obj) {
        PointF pointF = LottieProperty.POINT;
        // Identity comparison works for these keys because Integer.valueOf returns cached
        // instances for small values. Key 1 targets color and key 4 targets opacity.
        if (obj == Integer.valueOf(1)) {
            this.colorAnimation.setValueCallback(lottieValueCallback);
        } else if (obj == Integer.valueOf(4)) {
            this.opacityAnimation.setValueCallback(lottieValueCallback);
        } else {
            ColorFilter colorFilterProperty = LottieProperty.COLOR_FILTER;
            AnimationDrawable2 lottieDrawable = this.drawable;
            // A new color filter callback replaces any earlier one, which is first removed from
            // the layer so that only one is updated.
            if (obj == colorFilterProperty) {
                ValueCallbackAnimation valueCallbackKeyframeAnimation = this.colorFilterAnimation;
                if (valueCallbackKeyframeAnimation != null) {
                    lottieDrawable.removeAnimation(valueCallbackKeyframeAnimation);
                }
                this.colorFilterAnimation = new ValueCallbackAnimation(lottieValueCallback, null);
                this.colorFilterAnimation.addListener(this);
                lottieDrawable.addAnimation(this.colorFilterAnimation);
                return;
            }
            BaseKeyframeAnimation valueCallbackKeyframeAnimation2;
            // An existing blur animation simply takes the callback; otherwise a callback-driven
            // one is created and registered. Keys other than these four are ignored.
            if (obj == LottieProperty.BLUR_RADIUS) {
                BaseKeyframeAnimation baseKeyframeAnimation = this.blurAnimation;
                if (baseKeyframeAnimation != null) {
                    baseKeyframeAnimation.setValueCallback(lottieValueCallback);
                    return;
                }
                this.blurAnimation = new ValueCallbackAnimation(lottieValueCallback, null);
                valueCallbackKeyframeAnimation2 = this.blurAnimation;
                valueCallbackKeyframeAnimation2.addListener(this);
                lottieDrawable.addAnimation(valueCallbackKeyframeAnimation2);
            }
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2) {
        MiscUtils2.resolveKeyPath(keyPath, i, arrayList, keyPath2, this);
    }

    @Override
    public final void prepareBounds(RectF rectF, Matrix matrix, boolean z) {
        this.path.reset();
        int i = 0;
        while (i < this.contents.size()) {
            this.path.addPath(((PathContent) this.contents.get(i)).getPath(), matrix);
            i++;
        }
        this.path.computeBounds(rectF, false);
        // Bounds are padded by 1 pixel on every side of the combined path.
        rectF.set(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void drawLayer(Canvas canvas, Matrix matrix, int i, ShadowSetter effectiveShadowDrawable) {
        if (!this.hidden) {
            MultiTypeKeyframeEvaluator baseKeyframeAnimation = this.colorAnimation;
            // The color comes from the current keyframe and its progress.
            int intValue = baseKeyframeAnimation.getIntValue(baseKeyframeAnimation.keyframes.getCurrentKeyframe(), baseKeyframeAnimation.getCurrentKeyframeProgress());
            // Opacity is held as a 0 to 100 percentage.
            float opacity = ((Integer) this.opacityAnimation.getValue()).intValue() / 100.0f;
            // The layer alpha i scaled by opacity replaces the color's alpha byte while its RGB
            // bits stay. For example, i = 255 and opacity 50 give 127, so the alpha byte becomes
            // 0x7F.
            intValue = MiscUtils2.clampAlpha((int) (i * opacity)) << 24 | intValue & 0xFFFFFF;
            FillPaint fillPaint = this.paint;
            fillPaint.setColor(intValue);
            ValueCallbackAnimation baseKeyframeAnimation2 = this.colorFilterAnimation;
            if (baseKeyframeAnimation2 != null) {
                fillPaint.setColorFilter((ColorFilter) baseKeyframeAnimation2.getValue());
            }
            BaseKeyframeAnimation baseKeyframeAnimation3 = this.blurAnimation;
            if (baseKeyframeAnimation3 != null) {
                float floatValue = (Float) baseKeyframeAnimation3.getValue();
                // A zero radius removes the blur.
                if (floatValue == 0.0f) {
                    fillPaint.setMaskFilter(null);
                } else if (floatValue != this.lastBlurRadius) {
                    AnimationDrawable2 lottieDrawable = this.drawable;
                    BlurMaskFilter blurMaskFilter;
                    // The layer keeps one filter keyed by its radius, so contents drawn at the
                    // same radius share it; BlurMaskFilter receives half the animated value.
                    if (lottieDrawable.blurMaskFilterRadius == floatValue) {
                        blurMaskFilter = lottieDrawable.blurMaskFilter;
                    } else {
                        blurMaskFilter = new BlurMaskFilter(floatValue / 2.0f, BlurMaskFilter.Blur.NORMAL);
                        lottieDrawable.blurMaskFilter = blurMaskFilter;
                        lottieDrawable.blurMaskFilterRadius = floatValue;
                    }
                    fillPaint.setMaskFilter(blurMaskFilter);
                }
                this.lastBlurRadius = floatValue;
            }
            // The shadow gets the opacity scaled to 0 to 255, without the layer alpha i. Without a
            // shadow setter, any shadow layer left on the paint is cleared.
            if (effectiveShadowDrawable != null) {
                effectiveShadowDrawable.applyShadow((int) (opacity * 255.0f), fillPaint);
            } else {
                fillPaint.clearShadowLayer();
            }
            // The path is rebuilt on every draw because the matrix passed here may differ from the
            // one given to prepareBounds.
            this.path.reset();
            for (int i2 = 0; i2 < this.contents.size(); i2++) {
                this.path.addPath(((PathContent) this.contents.get(i2)).getPath(), matrix);
            }
            canvas.drawPath(this.path, fillPaint);
        }
    }
}
