/*
 * Renders content held in a state as one layout node, with the branch chosen by kind. Kind 0 makes
 * the TRUE value available to nested content and runs a remembered kind 1 instance of this class
 * as that content. Every other kind builds a modifier whose weight depends on whether the scope
 * can calculate its position, reads the content function from the state, and emits a box-policy
 * node around it. The callback and policy are remembered once, while the scope lambda is rebuilt
 * whenever the scope changes.
 */
package unnamed;

public final class BoundContentLambda implements BinaryFunction {

    public final LayoutScope scope;
    public final State state;
    public final byte kind;

    public BoundContentLambda(LayoutScope layoutScope, State state, byte b) {
        this.kind = b;
        this.scope = layoutScope;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        byte kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean fallback = false;
        State state = this.state;
        LayoutScope layoutScope = this.scope;
        Composer composer = (Composer) composerArg;
        int flags = (Integer) flagsArg;
        switch (kind) {
            case 0:
                // Provides TRUE to the nested content, which is this lambda with kind 1
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2 ? true : fallback)) {
                    // The constant key and the composer let the kind 1 wrapper be remembered
                    // across recompositions.
                    EffectRunner.run(LocalProviders.local.provides(Boolean.TRUE), ComposableLambdas.rememberLambda(1022273628, new BoundContentLambda(layoutScope, state, (byte) 1), composer), composer, 56);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                // The second argument is false only when the low two flag bits equal 2: flags 2
                // passes 0 and false, flags 3 passes 1 and true; when shouldExecute declines, the
                // group is skipped.
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    Object remembered = composer.rememberedValue();
                    EmptyValue empty = ComposerEmptyMarker.EMPTY;
                    // An EMPTY slot means nothing was stored yet, so the callback is created once
                    // and stored, and later passes read it back.
                    if (remembered == empty) {
                        remembered = new ResultMapper2((byte) 10);
                        composer.updateRememberedValue(remembered);
                    }
                    UnaryFunction callback = (UnaryFunction) remembered;
                    ComposeModifier modifier = ModifierFactory.create(IdentityModifier.INSTANCE, false, callback);
                    boolean changed = composer.changed(layoutScope);
                    Object remembered2 = composer.rememberedValue();
                    // Unlike the callback, this lambda is rebuilt when the composer reports the
                    // scope changed, so it captures the current scope.
                    if (changed || remembered2 == empty) {
                        remembered2 = new ScopeLambda(layoutScope, (byte) 1);
                        composer.updateRememberedValue(remembered2);
                    }
                    // Content stays invisible until the scope can calculate its position
                    ComposeModifier weightedModifier = WeightModifier.scale(NumberParser.modify(modifier, (UnaryFunction) remembered2), layoutScope.getCanCalculatePosition() ? 1.0f : 0.0f);
                    BinaryFunction binaryFunction = (BinaryFunction) state.getValue();
                    Object remembered3 = composer.rememberedValue();
                    if (remembered3 == empty) {
                        remembered3 = FlowLayoutPolicy.BOX;
                        composer.updateRememberedValue(remembered3);
                    }
                    IntrinsicMeasurePolicy intrinsicMeasurePolicy = (IntrinsicMeasurePolicy) remembered3;
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValuesMap locals = composer.currentLocalsMap();
                    ComposeModifier resolvedModifier = ModifierResolver.resolve(composer, weightedModifier);
                    ComposerHolder.Shared.getClass();
                    // The order matters here: the node is started, then created when inserting or
                    // reused otherwise, then given its measure policy, locals, key hash and
                    // modifier before the content runs, so the content's nodes are emitted inside
                    // this one; end(true) closes it.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(LayoutFlags.CONSTRUCTOR);
                    } else {
                        composer.useNode();
                    }
                    PermissionUtils.set(ComposeSetters.SetMeasurePolicy, composer, intrinsicMeasurePolicy);
                    PermissionUtils.set(ComposeSetters.SetLocals, composer, locals);
                    Integer boxedHash = keyHash;
                    PermissionUtils.set(ComposeSetters.SetHashCode, composer, boxedHash);
                    PermissionUtils.flush(composer);
                    PermissionUtils.set(ComposeSetters.SetModifier, composer, resolvedModifier);
                    binaryFunction.invoke(composer, 0);
                    composer.end(true);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }

}
