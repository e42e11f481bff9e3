/*
 * Turns five animated drop-shadow properties (color, opacity, angle, distance, blur) into a
 * ShadowSpec. The constructor creates one keyframe animation per property from the payload's
 * slots, listens to each and adds each to the layer, so any value change invalidates the callback
 * layer. build reads the current values and turns angle and distance into x and y offsets. It
 * scales opacity by the parent alpha, then maps the spec through the parent matrix and through the
 * inverse of the layer's own transform.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;

public final class DropShadowBuilder implements AnimationListener {
    public final DrawingLayer callback;
    public final DrawingLayer layer;
    public final FloatKeyframes blurAnimation;
    public final FloatKeyframes distanceAnimation;
    public final FloatKeyframes angleAnimation;
    public final FloatKeyframes opacityAnimation;
    public final MultiTypeKeyframeEvaluator colorAnimation;
    public Matrix shadowMatrix;

    public DropShadowBuilder(DrawingLayer keyframeAnimation, DrawingLayer layer, TaggedPayload dropShadow) {
        this.callback = keyframeAnimation;
        this.layer = layer;
        // Payload slots are cast by position: primary must hold a ColorValue, and secondary
        // through extra must hold FloatValues in the order opacity, angle, distance, blur.
        KeyframeAnimation colorKeyframes = ((ColorValue) dropShadow.primary).createAnimation();
        this.colorAnimation = (MultiTypeKeyframeEvaluator) colorKeyframes;
        colorKeyframes.addListener(this);
        layer.addAnimation(colorKeyframes);
        FloatKeyframes opacity = ((FloatValue) dropShadow.secondary).createAnimation();
        this.opacityAnimation = opacity;
        opacity.addListener(this);
        layer.addAnimation(this.opacityAnimation);
        FloatKeyframes angle = ((FloatValue) dropShadow.tertiary).createAnimation();
        this.angleAnimation = angle;
        angle.addListener(this);
        layer.addAnimation(this.angleAnimation);
        FloatKeyframes distance = ((FloatValue) dropShadow.quaternary).createAnimation();
        this.distanceAnimation = distance;
        distance.addListener(this);
        layer.addAnimation(this.distanceAnimation);
        FloatKeyframes blur = ((FloatValue) dropShadow.extra).createAnimation();
        this.blurAnimation = blur;
        blur.addListener(this);
        layer.addAnimation(this.blurAnimation);
    }

    @Override // unnamed.AnimationListener
    public final void onValueChanged() {
        this.callback.invalidate();
    }

    public final ShadowSpec build(Matrix parentMatrix, int parentAlpha) {
        // Angle in degrees converted to radians.
        float angle = this.angleAnimation.getFloat() * 0.017453292F;
        float distance = (Float) this.distanceAnimation.getValue();
        double radians = angle;
        float xOffset = (float) Math.sin(radians) * distance;
        // cos(a + π) equals −cos(a). At 0° with distance 10, dx is 0 and dy is −10, which is
        // upward on a y-down canvas. At 90°, dx is 10 and dy is about 0.
        float yOffset = (float) Math.cos(radians + 3.141592653589793) * distance;
        float blurSize = (Float) this.blurAnimation.getValue();
        int color = (Integer) this.colorAnimation.getValue();
        // The opacity is scaled by the parent alpha over 255. With opacity 200 and parentAlpha
        // 128, alpha is round(25600 / 255) = 100.
        int alpha = Math.round(((Float) this.opacityAnimation.getValue()).floatValue() * parentAlpha / 255.0f);
        int shadowColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        ShadowSpec pair = new ShadowSpec();
        // The shadow radius is a third of the blur value, so a blur of 30 gives a radius of 9.9.
        pair.radius = blurSize * 0.33f;
        pair.dx = xOffset;
        pair.dy = yOffset;
        pair.color = shadowColor;
        pair.buffer = null;
        pair.transform(parentMatrix);
        // The inverse matrix is created once and reused on later builds, so each frame needs no
        // new allocation.
        if (this.shadowMatrix == null) {
            this.shadowMatrix = new Matrix();
        }
        // The parent transform is applied first and the layer's own transform is undone after it,
        // so the offsets end up in the layer's local space.
        this.layer.transform.getMatrix().invert(this.shadowMatrix);
        pair.transform(this.shadowMatrix);
        return pair;
    }

    /**
     * Only the opacity animation takes an external callback; it is wrapped in a CallbackWrapper
     * before being set.
     */
    public final void setOpacityCallback(DynamicValueCallback targetSimpleColorCallback) {
        CallbackWrapper wrapper = new CallbackWrapper(targetSimpleColorCallback);
        this.opacityAnimation.setCallback(wrapper);
    }
}
