/*
 * Emits composable UI through one of two branches, picked by the mode byte given at construction,
 * both fed from the shared LayoutFlags2 state. Mode 0 creates or reuses a layout node and sets its
 * measure policy, properties, key and padding modifier. It then provides state.textColor to the
 * wrapped content through a color composition local. Any other mode passes state.color and the
 * content to ColorContent.render. In both branches, when the composer's check on the changed flags
 * fails, composer.Q() is called and nothing is emitted.
 */
package unnamed;

public final class ComposeLambda implements BinaryFunction {
    public final byte mode;
    public final LayoutFlags2 state;
    public final BinaryFunction content;

    public ComposeLambda(LayoutFlags2 state, BinaryFunction content, byte mode) {
        this.mode = mode;
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (this.mode) {
            case 0: {
                // Padded node that provides the text color to its content.
                ef2 composer = (ef2) a;
                int changed = ((Number) b).intValue();
                // The low two bits of changed drive the check, and the second argument is false
                // only when they equal 2, so changed = 6 passes false and changed = 5 passes true.
                if (composer.N(changed & 1, (changed & 3) != 2)) {
                    ComposeModifier overlay = PaddingModifiers.paddingEach(
                            IdentityModifier.INSTANCE, 0.0f, 0.0f, 16.0f, 0.0f, 11
                    );
                    IntrinsicMeasurePolicy measurePolicy = MeasurePolicies.forAlignment(OmidWebBridge.TOP_LEFT, false);
                    int slotId = CompositeKeys.currentKey(composer);
                    bx4 props = composer.l();
                    ComposeModifier overlayModifier = ModifierResolver.resolve(composer, overlay);
                    UiNodeSupport.INSTANCE.getClass();
                    composer.Y();
                    // When the composer's S flag is set, a new node is made from
                    // NodeFactories.DEFAULT; otherwise h0 is called in its place.
                    if (composer.S) {
                        composer.k(NodeFactories.DEFAULT);
                    } else {
                        composer.h0();
                    }
                    PermissionUtils.update(NodeSetters.MEASURE_POLICY, composer, measurePolicy);
                    PermissionUtils.update(NodeSetters.PROPERTIES, composer, props);
                    HashSeedSource key = NodeSetters.KEY;
                    // The key is written only for a newly made node or when the stored slot
                    // differs from slotId, so an unchanged key costs no write.
                    if (composer.S || !ObjectsEquals.equal(composer.K(), slotId)) {
                        MathUtils3.updateKey(slotId, composer, slotId, key);
                    }
                    PermissionUtils.update(NodeSetters.MODIFIER, composer, overlayModifier);
                    ValueLocal colorLocal = ColorLocals.LOCAL_COLOR;
                    ColorValue textColor = new ColorValue(this.state.textColor);
                    LocalProviders.provide(colorLocal.provides(textColor), this.content, composer, 8);
                    composer.p(true);
                } else {
                    composer.Q();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ef2 composer = (ef2) a;
                int changed = ((Number) b).intValue();
                if (composer.N(changed & 1, (changed & 3) != 2)) {
                    long color = this.state.color;
                    BinaryFunction innerContent = this.content;
                    ColorContent.render(color, StyleDefaults.DEFAULT, innerContent, composer, 48);
                } else {
                    composer.Q();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
