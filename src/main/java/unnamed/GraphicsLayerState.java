/*
 * Mutable set of graphics-layer properties that records which of them changed. Each setter
 * compares the new value with the current one and, only when they differ, stores it and ORs that
 * property's bit into changedFlags, so a reader can apply just the changed properties. reset
 * restores every default and then zeroes changedFlags. The density queries T and a are answered by
 * the density field.
 */
package unnamed;

public final class GraphicsLayerState implements w91 {
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float alpha = 1.0f;
    public float translationX;
    public float translationY;
    public float shadowElevation;
    public long transformOrigin;
    public long size;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float cameraDistance;
    public long pivot;
    public LayerShape shape;
    public long layerSize;
    public OutlineData outline;
    public boolean clip;
    public BlendModeValue blendMode;
    /**
     * Bits: 1 scaleX, 2 scaleY, 4 alpha, 8 translationX, 16 translationY, 32 shadowElevation, 64
     * transformOrigin, 128 size, 256 rotationX, 512 rotationY, 1024 rotationZ, 2048
     * cameraDistance, 4096 pivot, 8192 shape, 16384 clip, 32768 compositingStrategy, 262144
     * renderEffect, 524288 mode, 1048576 blendMode.
     */
    public int changedFlags;
    public int compositingStrategy;
    public ItemHandler renderEffect;
    public int mode;
    public w91 density;
    public af3 layoutDirection;

    /**
     * Starts with scales and alpha at 1, camera distance 8, mode 3 and compositing strategy 0, the
     * same values reset restores, with changedFlags at 0.
     */
    public GraphicsLayerState() {
        long initial = LayerDefaults.INITIAL;
        this.transformOrigin = initial;
        this.size = initial;
        this.cameraDistance = 8.0f;
        this.pivot = PivotValue.DEFAULT;
        this.shape = CoordinatorUtils.DEFAULT_SHAPE;
        this.compositingStrategy = 0;
        this.layerSize = 9205357640488583168L;
        this.blendMode = BlendModeValue.DEFAULT;
        this.density = ViewFactory2.createDefault();
        this.layoutDirection = af3.Ltr;
        this.mode = 3;
    }

    @Override
    public final float T() {
        // Both density values come from the density field, which the constructor fills with
        // ViewFactory2.createDefault().
        return this.density.T();
    }

    @Override
    public final float a() {
        return this.density.a();
    }

    public final void reset() {
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(1.0f);
        setTranslationX(0.0f);
        setTranslationY(0.0f);
        setShadowElevation(0.0f);
        long initial = LayerDefaults.INITIAL;
        setTransformOrigin(initial);
        setSize(initial);
        // rotationX has no setter, so reset does the compare-and-flag inline; renderEffect, mode,
        // compositingStrategy and blendMode below follow the same pattern.
        if (this.rotationX != 0.0f) {
            this.changedFlags |= 256;
            this.rotationX = 0.0f;
        }
        setRotationY(0.0f);
        setRotationZ(0.0f);
        setCameraDistance(8.0f);
        setPivot(PivotValue.DEFAULT);
        setShape(CoordinatorUtils.DEFAULT_SHAPE);
        setClip(false);
        if (!Equality.areEqual(this.renderEffect, null)) {
            this.changedFlags |= 262144;
            this.renderEffect = null;
        }
        if (this.mode != 3) {
            this.changedFlags |= 524288;
            this.mode = 3;
        }
        if (this.compositingStrategy != 0) {
            this.changedFlags |= 32768;
            this.compositingStrategy = 0;
        }
        BlendModeValue defaultBlend = BlendModeValue.DEFAULT;
        if (!Equality.areEqual(this.blendMode, defaultBlend)) {
            this.changedFlags |= 1048576;
            this.blendMode = defaultBlend;
        }
        // layerSize and outline are reset without setting any flag.
        this.layerSize = 9205357640488583168L;
        this.outline = null;
        // Clearing last discards the bits the calls above just set, so after reset no property
        // reads as changed.
        this.changedFlags = 0;
    }

    public final void setAlpha(float value) {
        // The comparison uses ==, so NaN always counts as changed while 0.0f and -0.0f count as
        // equal; the other float setters behave the same way. For example, with alpha 1 and no
        // flags, setAlpha(0.5f) sets bit 4, and a second setAlpha(0.5f) changes nothing.
        if (this.alpha == value) {
            return;
        }
        this.changedFlags |= 4;
        this.alpha = value;
    }

    public final void setTransformOrigin(long value) {
        long current = this.transformOrigin;
        int marker = PackedValue.MARKER;
        // Packed long values are compared with LongValues.equal, while setPivot below compares
        // with ==.
        if (LongValues.equal(current, value)) {
            return;
        }
        this.changedFlags |= 64;
        this.transformOrigin = value;
    }

    public final void setCameraDistance(float value) {
        if (this.cameraDistance == value) {
            return;
        }
        this.changedFlags |= 2048;
        this.cameraDistance = value;
    }

    public final void setClip(boolean z) {
        if (this.clip != z) {
            this.changedFlags |= 16384;
            this.clip = z;
        }
    }

    public final void setRotationY(float value) {
        if (this.rotationY == value) {
            return;
        }
        this.changedFlags |= 512;
        this.rotationY = value;
    }

    public final void setRotationZ(float value) {
        if (this.rotationZ == value) {
            return;
        }
        this.changedFlags |= 1024;
        this.rotationZ = value;
    }

    public final void setScaleX(float value) {
        if (this.scaleX == value) {
            return;
        }
        this.changedFlags |= 1;
        this.scaleX = value;
    }

    public final void setScaleY(float value) {
        if (this.scaleY == value) {
            return;
        }
        this.changedFlags |= 2;
        this.scaleY = value;
    }

    public final void setShadowElevation(float value) {
        if (this.shadowElevation == value) {
            return;
        }
        this.changedFlags |= 32;
        this.shadowElevation = value;
    }

    public final void setShape(LayerShape shape) {
        if (!Equality.areEqual(this.shape, shape)) {
            this.changedFlags |= 8192;
            this.shape = shape;
        }
    }

    public final void setSize(long value) {
        long current = this.size;
        int marker = PackedValue.MARKER;
        if (LongValues.equal(current, value)) {
            return;
        }
        this.changedFlags |= 128;
        this.size = value;
    }

    public final void setPivot(long value) {
        long current = this.pivot;
        int marker = PivotValue.MARKER;
        if (current == value) {
            return;
        }
        this.changedFlags |= 4096;
        this.pivot = value;
    }

    public final void setTranslationX(float value) {
        if (this.translationX == value) {
            return;
        }
        this.changedFlags |= 8;
        this.translationX = value;
    }

    public final void setTranslationY(float value) {
        if (this.translationY == value) {
            return;
        }
        this.changedFlags |= 16;
        this.translationY = value;
    }
}
