/*
 * Forwards back-gesture callbacks. A press, a gesture start and each progress step launch a task
 * in the stored scope through ColorPalette2.launch, and the start and progress tasks also carry
 * the BackGestureEvent. A cancel instead runs backCallback directly on the calling thread.
 */
package unnamed;

public final class BackDispatchCallback extends OverlayControl {
    public final CallbackHolder scope;
    public final AnimatableValue listener;
    public final CancelCallback backCallback;

    public BackDispatchCallback(CallbackHolder scope,
                                AnimatableValue listener,
                                CancelCallback backCallback) {
        super(true);
        this.scope = scope;
        this.listener = listener;
        this.backCallback = backCallback;
    }

    @Override
    public final void onBackPressed() {
        ColorPalette2.launch(scope, null, null, new ScopedTask(this, null, (byte) 9), 3);
    }

    @Override
    public final void onBackCancelled() {
        // Runs synchronously, unlike the other three callbacks, which only launch work.
        this.backCallback.run();
    }

    @Override
    public final void onBackStarted(BackGestureEvent backEvent) {
        ColorPalette2.launch(this.scope, null, null, new BackEventTask(this, backEvent, null, (byte) 0), 3);
    }

    @Override
    public final void onBackProgressed(BackGestureEvent backEvent) {
        ColorPalette2.launch(this.scope, null, null, new BackEventTask(this, backEvent, null, (byte) 1), 3);
    }
}
