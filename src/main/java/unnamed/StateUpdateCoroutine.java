/*
 * Suspend block that starts or ends an interaction on a BasePreference. Kind 0 emits an
 * InteractionStart when none is active; any other kind emits the matching InteractionEnd and
 * clears it. Each invoke builds a fresh instance through create, keeping kind and preference but
 * taking the new callback, and runs its body at once with Unit. activeInteraction is the state
 * both kinds share, so an end always wraps the start stored earlier.
 */
package unnamed;

public final class StateUpdateCoroutine extends AnimationContinuation implements BinaryFunction {
    public final byte kind;
    public final BasePreference viewModel;

    public StateUpdateCoroutine(BasePreference basePreference, SuspendCallback callback, byte kind) {
        super(2, callback);
        this.kind = kind;
        this.viewModel = basePreference;
    }

    @Override // unnamed.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The argument order is swapped: the second argument is the callback, and the
                // first goes to create, which does not use it.
                return ((StateUpdateCoroutine) create((SuspendCallback) obj2, (CallbackHolder) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((StateUpdateCoroutine) create((SuspendCallback) obj2, (CallbackHolder) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override // unnamed.AnimationContinuation
    public final SuspendCallback create(SuspendCallback callback, Object obj) {
        switch (this.kind) {
            case 0:
                return new StateUpdateCoroutine(this.viewModel, callback, (byte) 0);
            default:
                return new StateUpdateCoroutine(this.viewModel, callback, (byte) 1);
        }
    }

    @Override // unnamed.AnimationContinuation
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // The resume value is passed to throwOnFailure before any state is read.
                ShortcutPrefs.throwOnFailure(obj);
                BasePreference preference = this.viewModel;
                // A repeated start while one is active does nothing.
                if (preference.activeInteraction == null) {
                    InteractionStart start = new InteractionStart();
                    ContextHolder contextHolder = preference.interactionSource;
                    if (contextHolder != null) {
                        ColorPalette2.launch(preference.getScope(), null, null, new RememberEffect(contextHolder, start, null, (byte) 0), 3);
                    }
                    // The start is stored even when interactionSource is null; a later end then
                    // still clears it, but nothing is emitted.
                    preference.activeInteraction = start;
                }
                return kotlin.Unit.INSTANCE;
            default:
                ShortcutPrefs.throwOnFailure(obj);
                BasePreference activePreference = this.viewModel;
                InteractionStart activeStart = activePreference.activeInteraction;
                // An end with no active start does nothing.
                if (activeStart != null) {
                    InteractionEnd end = new InteractionEnd(activeStart);
                    ContextHolder activeHolder = activePreference.interactionSource;
                    if (activeHolder != null) {
                        ColorPalette2.launch(activePreference.getScope(), null, null, new RememberEffect(activeHolder, end, null, (byte) 1), 3);
                    }
                    // Cleared even when no source was present to receive the end.
                    activePreference.activeInteraction = null;
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
