/*
 * Bridges remote playback callbacks to a RemoteListener and passes each forwarded call the owner
 * wrapped in a new WrappedObject. Only playback state, repeat mode and the transport requests
 * (play, pause, stop, next, previous, fast-forward, rewind) are forwarded. The connection,
 * buffering, position, command, now-playing, media-request and error callbacks have empty bodies.
 */
package unnamed;

public final class PlaybackListenerAdapter extends RemoteCallbackStub {

    public final CallbackOwner owner;
    /**
     * May be null, in which case every forwarded callback returns without doing anything.
     */
    public final RemoteListener listener;

    public PlaybackListenerAdapter(CallbackOwner owner, RemoteListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onBuffering() {
    }

    @Override
    public final void onEnded() {
    }

    @Override
    public final void onPositionChanged(StateParcel position) {
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackState state) {
        // The listener gets a new StateParcel built from the state's first and second values, not
        // the PlaybackState itself.
        if (listener != null) {
            // A fresh wrapper is created on every call, so two callbacks never share a
            // WrappedObject instance.
            listener.onPlaybackStateChanged(new WrappedObject(owner),
                    new StateParcel(state.first(), state.second()));
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        if (listener != null) {
            // The repeat mode is passed through unchanged, with no range check.
            listener.onRepeatModeChanged(new WrappedObject(owner), repeatMode);
        }
    }

    @Override
    public final void onPlayRequested() {
        if (listener != null) {
            listener.onPlayRequested(new WrappedObject(owner));
        }
    }

    @Override
    public final void onPauseRequested() {
        if (listener != null) {
            listener.onPauseRequested(new WrappedObject(owner));
        }
    }

    @Override
    public final void onStopRequested() {
        if (listener != null) {
            listener.onStopRequested(new WrappedObject(owner));
        }
    }

    @Override
    public final void onNextRequested() {
        if (listener != null) {
            listener.onNextRequested(new WrappedObject(owner));
        }
    }

    @Override
    public final void onSkipPrevious() {
        if (listener != null) {
            listener.onSkipPrevious(new WrappedObject(owner));
        }
    }

    @Override
    public final void onFastForwardRequested() {
        if (listener != null) {
            listener.onFastForwardRequested(new WrappedObject(owner));
        }
    }

    @Override
    public final void onRewindRequested() {
        if (listener != null) {
            listener.onRewindRequested(new WrappedObject(owner));
        }
    }

    @Override
    public final void onCommand(String command) {
    }

    @Override
    public final void onCustomAction(String action, String extras) {
    }

    @Override
    public final void onNowPlayingChanged(NowPlayingEntry nowPlayingEntry) {
    }

    @Override
    public final void onNowPlayingCleared(NowPlayingEntry nowPlayingEntry) {
    }

    @Override
    public final void onStepsSkipped(int skippedSteps) {
    }

    @Override
    public final void onMediaRequested(MediaHandle mediaUri, String requestId) {
    }

    @Override
    public final void onError(int code, String message) {
    }
}
