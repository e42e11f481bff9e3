/*
 * Function object that replays one drag-handle render call using arguments captured at
 * construction. invoke takes the composer as its first argument and ignores the second. It
 * forwards the stored density, start coordinates, shape and duration to owner.renderDragHandle
 * with a fixed packed flags value, then returns Unit.
 */
package unnamed;

public final class BlurBrushLambda implements BinaryFunction {
    public final float startX;
    public final float startY;
    public final long duration;
    public final ComposeModifier density;
    public final BottomSheetDragHandle owner;
    public final BrushShape shape;

    public BlurBrushLambda(BottomSheetDragHandle owner, ComposeModifier density, float startX, float startY,
            BrushShape shape, long duration, int flags) {
        this.owner = owner;
        this.density = density;
        this.startX = startX;
        this.startY = startY;
        this.shape = shape;
        this.duration = duration;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ef2 composer = (ef2) p1;
        int flags = IntUtils.pack(196609);
        owner.renderDragHandle(density, startX, startY, shape, duration, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
