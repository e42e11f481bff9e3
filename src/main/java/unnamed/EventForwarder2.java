/*
 * Forwards load events from one child of a CompositeSource to the owner's listeners after the
 * child's period id is translated through the owner. It keeps its own media and DRM dispatchers,
 * which share the owner's listener lists but carry a mapped period id. refreshTargets rebuilds
 * either dispatcher whenever the mapped id differs from the one it holds. Each load callback first
 * calls refreshTargets and drops the event if the child period has no mapping. Otherwise it maps
 * the load's times through the owner and dispatches a matching event on the primary dispatcher.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventForwarder2 implements MediaEventListener, DrmEventListener {
    public MediaEventDispatcher primaryDispatcher;
    public DrmEventDispatcher secondaryDispatcher;
    public final CompositeSource owner;
    public final Object key;

    /**
     * Both dispatchers start with a null period id over the owner's listener lists. The key
     * identifies this child in every mapping call made on the owner.
     */
    public EventForwarder2(CompositeSource player, Object eventComparator) {
        owner = player;
        MediaEventDispatcher dispatcher = player.eventDispatcher;
        primaryDispatcher = new MediaEventDispatcher((CopyOnWriteArrayList) dispatcher.listeners, null);
        DrmEventDispatcher drmDispatcher = player.drmEventDispatcher;
        secondaryDispatcher = new DrmEventDispatcher((CopyOnWriteArrayList) drmDispatcher.listeners, null);
        key = eventComparator;
    }

    /**
     * Returns false only when a non-null periodId has no mapping in the owner, and callers then
     * drop the event. A null periodId maps to null and is accepted.
     */
    public final boolean refreshTargets(PeriodId periodId) {
        PeriodId mappedId;
        Object obj = key;
        if (periodId != null) {
            mappedId = owner.mapChildPeriodId(obj, periodId);
            if (mappedId == null) {
                return false;
            }
        } else {
            mappedId = null;
        }
        owner.mapWindowIndex(obj);
        // A dispatcher is replaced only when the mapped id has changed, so repeated events for the
        // same period reuse the existing dispatchers.
        if (!Objects.equals(primaryDispatcher.periodId, mappedId)) {
            MediaEventDispatcher dispatcher = owner.eventDispatcher;
            primaryDispatcher = new MediaEventDispatcher((CopyOnWriteArrayList) dispatcher.listeners, mappedId);
        }
        if (!Objects.equals(secondaryDispatcher.periodId, mappedId)) {
            DrmEventDispatcher drmDispatcher = owner.drmEventDispatcher;
            secondaryDispatcher = new DrmEventDispatcher((CopyOnWriteArrayList) drmDispatcher.listeners, mappedId);
        }
        return true;
    }

    // maps the load's start and end times into the owner's timeline
    public final void trackRange(LoadData loadData, PeriodId periodId) {
        long startTime = loadData.mediaStartTimeMs;
        Object obj = key;
        owner.mapMediaTime(startTime, obj);
        owner.mapMediaTime(loadData.mediaEndTimeMs, obj);
    }

    @Override
    public final void onLoadStarted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, int retryCount) {
        // refreshTargets must run before primaryDispatcher is read, so the dispatched event
        // carries the currently mapped period. The same order holds in every callback below.
        if (refreshTargets(periodId)) {
            MediaEventDispatcher dispatcher = primaryDispatcher;
            trackRange(loadData, periodId);
            dispatcher.dispatch(new LoadEventTask(dispatcher, loadInfo, loadData, retryCount, (byte) 14));
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        if (refreshTargets(periodId)) {
            MediaEventDispatcher dispatcher = primaryDispatcher;
            trackRange(loadData, periodId);
            dispatcher.dispatch(new LoadCompletedEvent(dispatcher, loadInfo, loadData));
        }
    }

    @Override
    public final void onUpstreamCanceled(int windowIndex, PeriodId periodId, LoadData loadData) {
        if (refreshTargets(periodId)) {
            MediaEventDispatcher dispatcher = primaryDispatcher;
            trackRange(loadData, periodId);
            dispatcher.dispatch(new UpstreamCanceledEvent(dispatcher, loadData));
        }
    }

    @Override
    public final void onLoadError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled) {
        if (refreshTargets(periodId)) {
            MediaEventDispatcher dispatcher = primaryDispatcher;
            trackRange(loadData, periodId);
            dispatcher.dispatch(new LoadErrorEvent(dispatcher, loadInfo, loadData, error, canceled));
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
        if (refreshTargets(periodId)) {
            MediaEventDispatcher dispatcher = primaryDispatcher;
            trackRange(loadData, periodId);
            dispatcher.dispatch(new LoadCanceledEvent(dispatcher, loadInfo, loadData));
        }
    }
}
