/*
 * Unpacks its three arguments as a RenderScope, an ef2 and an int, forwards them with the stored
 * drawFlag and renderState to ContentRenderer.INSTANCE.render, and returns k27.a.
 */
package unnamed;

public final class RenderCallback implements ub2 {
    public final boolean drawFlag;
    public final RenderState renderState;

    public RenderCallback(boolean drawFlag, RenderState renderState) {
        this.drawFlag = drawFlag;
        this.renderState = renderState;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        RenderScope scope = (RenderScope) obj;
        ef2 composer = (ef2) obj2;
        int intValue = ((Number) obj3).intValue();
        ContentRenderer.INSTANCE.render(scope, null, this.drawFlag, this.renderState, null, null, 0.0f, 0.0f, composer, intValue & 0xe | 0x6000000);
        return k27.a;
    }
}
