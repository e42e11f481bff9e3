/*
 * Holds a text, size and colour and, when invoked, casts the first argument to ef2 and passes them
 * with IntUtils.normalize(49) to GradientPainter.draw, returning Kotlin's Unit.
 */
package unnamed;

public final class DelayedInvoker implements BinaryFunction {
    public final String text;
    public final float size;
    public final long color;

    public DelayedInvoker(float size, int changed, long color, String text) {
        this.text = text;
        this.size = size;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ef2 composer = (ef2) composerObject;
        int normalize = IntUtils.normalize(49);
        GradientPainter.draw(this.text, this.size, this.color, composer, normalize);
        return kotlin.Unit.INSTANCE;
    }
}
