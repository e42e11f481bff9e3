/*
 * Implements the six StateListener callbacks with empty bodies, for use where a listener is
 * required but no reaction is wanted.
 */
package unnamed;

public final class NoOpListener implements StateListener {
    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onEvent(EventTarget target, String first, String second) {
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onResume() {
    }
}
