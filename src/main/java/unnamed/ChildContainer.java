/*
 * Collects child content entries and replays them in order during composition. addChild wraps the
 * content, container, modifier and constraints in a ComposeLambda2 held by a HashConfig and
 * appends it to children. renderChildren runs inside a restart group, invokes each stored entry
 * with the layout scope, and registers an UpdateLambda so the group can be re-run later.
 */
package unnamed;

/**
 * Holds composable children and renders them in insertion order.
 */
public final class ChildContainer {
    public final ChildList children = new ChildList();

    public static void addChild(ChildContainer container, BinaryFunction content, HashConfig modifier,
                                ValueSupplier constraints, int changed) {
        // When bit 8 of changed is set, the given modifier is dropped and null is captured
        // instead.
        HashConfig finalModifier = ((changed & 8) != 0) ? null : modifier;

        HashConfig child = new HashConfig(
                -1789283891,
                true,
                new ComposeLambda2(content, container, finalModifier, constraints)
        );
        container.children.add(child);
    }

    public final void renderChildren(ChildState layoutScope, Composer composer, int changed) {
        composer.startRestartGroup(-798501095);
        // Build the change mask: 4 or 2 for layoutScope, 32 or 16 for this, OR'd with the caller
        // bits; with nothing changed and changed 0 the mask is 18, so (18 & 19) == 18 lets the
        // group skip.
        int mutable = (composer.changed(layoutScope) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);

        if (composer.shouldExecute(mutable & 1, (mutable & 19) != 18)) {
            for (int i = 0, size = children.size(); i < size; i++) {
                ((TriFunction) children.get(i))
                        .invoke(layoutScope, composer, mutable & 14);
            }
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate endRestartGroup = composer.endRestartGroup();

        if (endRestartGroup != null) {
            // The restart block captures the caller's changed value, not the derived mask.
            endRestartGroup.block = new UpdateLambda(this, layoutScope, changed, (byte) 6);
        }
    }
}
