/*
 * Renders displayState's title and access mode through ThemeSurface.render, with a remembered
 * ContentLambda3 as its content, unless composer.N rejects the computed flags. Afterwards, if
 * composer.r() returns a ScopeUpdate, its block becomes an UpdateLambda holding this, displayState
 * and changed.
 */
package unnamed;

public final class ComposableSlot {
    public static final ComposableSlot INSTANCE = new ComposableSlot();

    public final void render(WordList displayState, ef2 composer, int changed) {
        composer.W(1565826668);
        // Bit 4 or bit 2, chosen by composer.f, is ORed into the caller's changed bits; N receives
        // bit 0 and whether the low two bits differ from 2.
        int i = (composer.f(displayState) ? 4 : 2) | changed;
        if (composer.N(i & 1, (i & 3) != 2)) {
            db2 title = (db2) displayState.title;
            AccessMode currentState = (AccessMode) displayState.accessMode;
            ThemeSurface.render(title, currentState, ComposableLambdas.remember(1163527043, new ContentLambda3(displayState, (byte) 2), composer), composer, 384);
        } else {
            composer.Q();
        }
        ScopeUpdate scopeUpdate = composer.r();
        if (scopeUpdate != null) {
            scopeUpdate.block = new UpdateLambda(this, displayState, changed, (byte) 7);
        }
    }
}
