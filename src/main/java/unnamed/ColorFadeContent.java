/*
 * Composable body that draws a fade layer. If size is not one particular constant, it places the
 * layer inside a layout node whose minimum width and height come from the packed size. Otherwise
 * it draws the layer with the given modifier directly. When the composer reports the call can be
 * skipped, it skips the group instead.
 */
package unnamed;

public final class ColorFadeContent implements BinaryFunction {
    public final long size;
    public final ComposeModifier modifier;

    public ColorFadeContent(long j, ComposeModifier modifier) {
        this.size = j;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        int intValue = (Integer) obj2;
        // The low bits of the changed flags decide whether this body must run again or can reuse
        // its previous output.
        if (composer.shouldRun(intValue & 1, (intValue & 3) != 2)) {
            long j = this.size;
            UiComposer composer2 = composer;
            ComposeModifier modifier = this.modifier;
            if (j != 9205357640488583168L) {
                composer2.startGroup(-1244013944);
                ComposeModifier sized = SizeModifiers.withMinSize(modifier, PackedSize.width(j), PackedSize.height(j), 0.0F, 0.0F, 12);
                LayoutPolicy policy = BoxPolicies.forAlignment(Alignments.start, false);
                int keyHash = Long.hashCode(composer2.compoundKey);
                LocalValuesMap locals = composer2.localValues();
                ComposeModifier materialized = ModifierMaterializer.materialize(composer2, sized);
                composer2.startNode();
                // A new node is created only while inserting; during recomposition the existing
                // node is reused.
                if (composer2.inserting) {
                    composer2.createNode(NodeFactories.layoutNode);
                } else {
                    composer2.useNode();
                }
                NodeUpdater.update(NodeSetters.setPolicy, composer2, policy);
                NodeUpdater.update(NodeSetters.setLocals, composer2, locals);
                Integer hash = keyHash;
                // The key hash is set before sync, and the modifier is applied after it.
                NodeUpdater.update(NodeSetters.setKeyHash, composer2, hash);
                NodeUpdater.sync(composer2);
                NodeUpdater.update(NodeSetters.setModifier, composer2, materialized);
                FadeLayer.draw(null, composer2, 0, 1);
                composer2.endGroup(true);
                composer2.endGroup(false);
            } else {
                composer.startGroup(-1243644858);
                FadeLayer.draw(modifier, composer, 0, 0);
                composer.endGroup(false);
            }
        } else {
            composer.skipGroup();
        }
        return kotlin.Unit.INSTANCE;
    }
}
