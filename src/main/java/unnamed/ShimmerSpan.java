/*
 * A text span that, on each draw-state update, applies its intensity to the paint through
 * PaintUtils and sets a shader read from a lazy value. The lazy value comes from a KindedSupplier
 * that is given this span. The span also keeps a mutable size state created with an initial packed
 * size.
 */
package unnamed;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class ShimmerSpan extends CharacterStyle implements UpdateAppearance {
    public final ShaderBrush shaderSpec;
    public final float intensity;
    public final MutableState sizeState;
    public final LazyValue shaderLazy;

    public ShimmerSpan(ShaderBrush spec, float intensity) {
        this.shaderSpec = spec;
        this.intensity = intensity;
        this.sizeState = MutableStateFactory.create(new PackedSize(9205357640488583168L));
        this.shaderLazy = Lazies.lazy(new KindedSupplier(this, (byte) 24));
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        PaintUtils.applyIntensity(ds, this.intensity);
        ds.setShader((Shader) this.shaderLazy.getValue());
    }
}
