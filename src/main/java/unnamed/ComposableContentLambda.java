/*
 * Compose content lambda that, when recomposition is needed, emits a layout node and then runs the
 * stored content block inside it. It builds a measure policy from OmidWebBridge.TOP_LEFT and a
 * modifier from the scope, then writes the policy, current state, key and modifier to the node
 * through the updaters. Finally it passes the content block to dependencies.apply. When the
 * composer reports that nothing changed, it skips the whole group.
 */
package unnamed;

public final class ComposableContentLambda implements BinaryFunction {
    public final Provider2 scope;
    public final HashConfig dependencies;
    public final ContentBlock content;

    public ComposableContentLambda(Provider2 scope, HashConfig dependencies, ContentBlock content) {
        this.scope = scope;
        this.dependencies = dependencies;
        this.content = content;
    }

    @Override
    public Object invoke(Object currentComposer, Object pin) {
        Composer composer = (Composer) currentComposer;
        // pin is a packed int of change flags: bit 0, and whether the low two bits equal 2, are
        // the inputs to shouldRecompose.
        int pressed = ((Number) pin).intValue();
        if (!composer.shouldRecompose(pressed & 1, (pressed & 3) != 2)) {
            composer.skipToGroupEnd();
        } else {
            ComposableInlineLambda minus =
                    new ComposableInlineLambda(scope, (byte) 3);
            ComposableWrapper pressed2 = new ComposableWrapper(minus);
            IntrinsicMeasurePolicy topLeft = MeasurePolicies.create(OmidWebBridge.TOP_LEFT, false);
            int stack = GroupKeys.keyOf(composer);
            PersistentHashMap invocable = composer.currentState();
            ComposeModifier box = ModifierBuilders.build(composer, pressed2);
            Stubs.INSTANCE.getClass();
            // Opens the group that endGroup(true) closes; every setter between the two applies to
            // this node.
            composer.startReplaceable();
            // A new node is created only while inserting; otherwise the existing node's group is
            // skipped and only updated by the setters.
            if (composer.inserting) {
                composer.createNode(LayoutFlags.DEFAULT_FLAGS);
            } else {
                composer.skipGroup();
            }
            PermissionUtils.set(Updaters.POLICY, composer, topLeft);
            PermissionUtils.set(Updaters.STATE, composer, invocable);
            HashSeedSource constructor = Updaters.SEED;
            // The key updater runs only on insertion or when the stored key differs from the
            // current one, so an unchanged key is not rewritten.
            if (composer.inserting || !Equality.equal(composer.currentKey(), stack)) {
                MathUtils3.updateNode(stack, composer, stack, constructor);
            }
            PermissionUtils.set(Updaters.CONTENT, composer, box);
            HashConfig boxChildren = dependencies;
            ContentBlock function0 = content;
            // The value 6 is passed as the change-flags argument to the child content.
            Integer j = 6;
            boxChildren.apply(function0, composer, j);
            composer.endGroup(true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
