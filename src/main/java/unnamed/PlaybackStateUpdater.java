/*
 * When get is called, clears the dirty flag of the owner's playback state and writes the stored
 * start and end into it. It then passes that state to whatever callback trackSource holds at that
 * moment, skipping the call when none is set, and returns Unit.
 */
package unnamed;

public final class PlaybackStateUpdater implements ValueSupplier {
    public final SnapshotOwner owner;
    public final long start;
    public final long end;
    public final CallbackHolder trackSource;

    public PlaybackStateUpdater(SnapshotOwner s, long l1, long l2, CallbackHolder l3) {
        this.owner = s;
        this.start = l1;
        this.end = l2;
        this.trackSource = l3;
    }

    @Override
    public final Object get() {
        this.owner.getPlaybackState().dirty = false;
        this.owner.getPlaybackState().start = this.start;
        this.owner.getPlaybackState().end = this.end;
        final ObjectFunction callback = this.trackSource.current.getValue();
        if (callback != null) {
            callback.apply(this.owner.getPlaybackState());
        }
        return kotlin.Unit.INSTANCE;
    }
}
