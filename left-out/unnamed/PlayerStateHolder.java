/*
 * Holds the observable state of a media player, with each flag, position, volume and selection
 * value kept in its own StateCell made by StateFactory, so each value can be read or observed on
 * its own. The constructor seeds every cell with a neutral start value: false flags,
 * PlayMode.None, no selection, a zero DpLength volume and default packed points, with visibleState
 * starting true. Getters read a cell and cast its untyped value. The position setters wrap raw
 * millisecond longs in PackedPoint. The three ActionCallback fields each receive this holder and a
 * distinct tag, so they can reach back into this state.
 */
package unnamed;

public final class PlayerStateHolder {
    public final EventChannel eventChannel;
    public final StateCell bufferedState;
    public final StateCell positionState;
    public final StateCell selectionState;
    public final StateCell playingState;
    public final StateCell playModeState;
    public final StateCell favoriteState;
    public final StateCell bufferingState;
    public final StateCell seekingState;
    public final StateCell shuffleState;
    public final StateCell mutedState;
    public final StateCell repeatState;
    public final StateCell volumeState;
    public final StateCell visibleState;
    public final DualHolder settings;
    public final ActionCallback playAction;
    public final ActionCallback pauseAction;
    public final ActionCallback stopAction;
    public final NavigationManager navigator;
    public final BinderManager repository;
    public final ClockSource clock;
    public TaskScope dispatcher;
    public boolean initialized;
    public Session activeSession;
    public Timeline timeline;
    public StateListener listener;
    public TrackSelector trackSelector;
    public long startTime;

    public PlayerStateHolder(TaskScope scope, BinderManager binderManager, NavigationManager navigationManager) {
        this.dispatcher = scope;
        BinderManager binder = binderManager;
        this.repository = binder;
        NavigationManager navigation = navigationManager;
        this.navigator = navigation;
        // The settings pair is seeded in order: first gets a PositionRecord built from the initial
        // timeline and default point, then second gets a PointTracker built from the same timeline
        // and that record's offset, so both halves start from one consistent position.
        DualHolder holder = new DualHolder((byte) 4, false);
        Timeline initialTimeline = TimelineDefaults.initial;
        PositionRecord record = new PositionRecord(initialTimeline, PackedPoint.defaultPoint, null);
        DualHolder target = holder;
        target.first = record;
        target.second = new PointTracker(initialTimeline, record.offset);
        this.settings = holder;
        Boolean off = Boolean.FALSE;
        this.playingState = StateFactory.of(off);
        this.volumeState = StateFactory.of(new DpLength(0.0f));
        this.selectionState = StateFactory.of(null);
        this.playModeState = StateFactory.of(PlayMode.None);
        this.shuffleState = StateFactory.of(off);
        this.repeatState = StateFactory.of(off);
        this.mutedState = StateFactory.of(off);
        this.favoriteState = StateFactory.of(off);
        this.initialized = true;
        this.visibleState = StateFactory.of(Boolean.TRUE);
        this.eventChannel = new EventChannel(navigation, (byte) 9);
        this.bufferingState = StateFactory.of(off);
        this.seekingState = StateFactory.of(off);
        this.listener = new SimpleCallbacks((byte) 25);
        this.playAction = new ActionCallback(this, (byte) 1);
        this.pauseAction = new ActionCallback(this, (byte) 2);
        this.stopAction = new ActionCallback(this, (byte) 3);
        this.clock = ClockFactory.create();
        this.startTime = Timestamps.initial;
        this.positionState = StateFactory.of(new PackedPoint(PackedPoint.defaultPoint));
        this.bufferedState = StateFactory.of(new PackedPoint(PackedPoint.defaultPoint));
    }

    /**
     * Returns the stored session only while it reports itself active. A null field and an inactive
     * session both give null, so callers must handle null even after a session has been assigned.
     */
    public final Session getActiveSession() {
        Session session = this.activeSession;
        if (session == null) {
            return null;
        }
        if (!session.isActive()) {
            return null;
        }
        return session;
    }

    public final PlayMode getPlayMode() {
        // The cell is untyped, so this cast depends on only PlayMode values being stored in it;
        // the constructor seeds it with PlayMode.None.
        return (PlayMode) this.playModeState.getValue();
    }

    public final Selection getSelection() {
        return (Selection) this.selectionState.getValue();
    }

    public final boolean isPlaying() {
        // Unboxing needs a non-null Boolean in the cell; it starts as Boolean.FALSE.
        return ((Boolean) this.playingState.getValue()).booleanValue();
    }

    public final void setBufferedPosition(long bufferedTimeMs) {
        // Each update stores a new PackedPoint instead of changing the old one, so observers of
        // the cell see a new value on every call.
        this.bufferedState.setValue(new PackedPoint(bufferedTimeMs));
    }

    public final void setPosition(long positionMs) {
        this.positionState.setValue(new PackedPoint(positionMs));
    }
}
