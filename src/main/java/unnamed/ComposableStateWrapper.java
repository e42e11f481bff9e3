/*
 * Produces a modifier inside a composition. A dd4 is kept across invocations through the composer
 * and bound to the shape with SourceModifiers. A TextNodeElement carrying the animated, clipped
 * and transition settings is then chained after it. The V call with a fixed key at the start is
 * matched by the p(false) call before returning.
 */
package unnamed;

public final class ComposableStateWrapper implements TriFunction {
    public final ComposeSource shape;
    public final boolean animated;
    public final boolean clipped;
    public final ValueSupplier transition;

    public ComposableStateWrapper(ComposeSource shape, boolean animated, boolean clipped, ValueSupplier transition) {
        this.shape = shape;
        this.animated = animated;
        this.clipped = clipped;
        this.transition = transition;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object index) {
        ef2 currentComposer = (ef2) composer;
        currentComposer.V(-1525724089);
        // Remembered state is created once and stored in the composition slot
        Object state = currentComposer.K();
        // The EMPTY marker means nothing is stored in the slot yet. A new dd4 is created and
        // written with e0 here, so later invocations receive that same object back from K.
        if (state == ComposerEmptyMarker.EMPTY) {
            state = new dd4();
            currentComposer.e0(state);
        }
        dd4 source = (dd4) state;

        ComposeModifier boundModifier = SourceModifiers.bind(source, shape);
        ComposeModifier exposedModifier = boundModifier.then(new TextNodeElement(animated, source, null, clipped, transition));

        currentComposer.p(false);
        return exposedModifier;
    }
}
