/*
 * Turns player callbacks into timing records on a shared PlaybackTracker, with every timestamp
 * read from SystemClock.elapsedRealtime. A request start opens the session by setting
 * sessionStartMs, and the other timing updates act only while sessionStartMs differs from -1.
 * Segment starts append SegmentRecord entries, a buffering start closes the newest open segment, a
 * buffering end stamps bufferingEndMs once, and perform stamps performedMs. Seek and event counts
 * go to the host's TrackerCounters, and every nested locking here takes tracker.lock, then
 * host.lock, then counters.lock.
 */
package unnamed;

import android.os.SystemClock;

public final class PlaybackEventListener implements SegmentListener, CompletionListener, RequestListener, SeekListener, StateListener, BufferingListener {
    public final DependencyHolder eventSink;
    public final PlaybackTracker tracker;

    public PlaybackEventListener(DependencyHolder eventSink, PlaybackTracker tracker) {
        this.eventSink = eventSink;
        this.tracker = tracker;
    }

    /**
     * onPlay, onPause, onVisibilityChanged, onSeekStarted, onMuteChanged, onResume, onStop,
     * onReset, onError and onRequestFinished are empty, so those events leave the tracker
     * untouched.
     */
    @Override
    public final void onPlay() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onVisibilityChanged(boolean z) {
    }

    @Override
    public final void onSeekStarted(SeekEvent seekEvent) {
    }

    @Override
    public final void onMuteChanged(boolean z) {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onError(ErrorSource errorSource, String str, String str2) {
    }

    @Override
    public final void onBufferingEnded() {
        PlaybackTracker tracker = this.tracker;
        synchronized (tracker.lock) {
            // bufferingEndMs is set only the first time after a session starts. Once it differs
            // from -1 it is kept, and the host is not notified again.
            if (tracker.sessionStartMs != -1 && tracker.bufferingEndMs == -1) {
                SessionClock sessionClock = tracker.clock;
                // getClass throws NullPointerException when the clock is null, before any time is
                // stored.
                sessionClock.getClass();
                tracker.bufferingEndMs = SystemClock.elapsedRealtime();
                TrackerHost trackerHost = tracker.host;
                trackerHost.onTrackerUpdated(tracker);
            }
            // The bufferingEvents counter rises on every call, even before a session starts or
            // after bufferingEndMs was already stamped.
            TrackerHost trackerHost2 = tracker.host;
            synchronized (trackerHost2.lock) {
                TrackerCounters counters = trackerHost2.counters;
                synchronized (counters.lock) {
                    counters.bufferingEvents++;
                }
            }
        }
    }

    @Override
    public final void onBufferingStarted() {
        PlaybackTracker tracker = this.tracker;
        synchronized (tracker.lock) {
            if (tracker.sessionStartMs != -1 && !tracker.segments.isEmpty()) {
                SegmentRecord last = (SegmentRecord) tracker.segments.getLast();
                // Only a segment whose endMs is still -1 is closed, so repeated buffering starts
                // keep the first end time.
                if (last.endMs == -1) {
                    SessionClock sessionClock = last.tracker.clock;
                    sessionClock.getClass();
                    last.endMs = SystemClock.elapsedRealtime();
                    TrackerHost trackerHost = tracker.host;
                    trackerHost.onTrackerUpdated(tracker);
                }
            }
        }
    }

    @Override
    public final void onRequestFinished(RequestResult requestResult) {
    }

    @Override
    public final void onRequestStarted(RequestInfo requestInfo) {
        DependencyHolder dependencyHolder = this.eventSink;
        PlaybackTracker tracker = this.tracker;
        dependencyHolder.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        synchronized (tracker.lock) {
            tracker.sessionStartMs = elapsedRealtime;
            // -1 is the no-session marker, so the host is told only when the stored start is a
            // real time.
            if (elapsedRealtime != -1) {
                TrackerHost trackerHost = tracker.host;
                trackerHost.onTrackerUpdated(tracker);
            }
        }
    }

    @Override
    public final void onSeekFinished(SeekEvent seekEvent) {
        PlaybackTracker tracker = this.tracker;
        synchronized (tracker.lock) {
            TrackerHost trackerHost = tracker.host;
            synchronized (trackerHost.lock) {
                // Finished and flushed seeks both feed the same recordSeek count.
                trackerHost.counters.recordSeek();
            }
        }
    }

    @Override
    public final void onSeekFlush(SeekEvent seekEvent) {
        PlaybackTracker tracker = this.tracker;
        synchronized (tracker.lock) {
            TrackerHost trackerHost = tracker.host;
            synchronized (trackerHost.lock) {
                trackerHost.counters.recordSeek();
            }
        }
    }

    @Override
    public final void perform() {
        PlaybackTracker tracker = this.tracker;
        synchronized (tracker.lock) {
            if (tracker.sessionStartMs != -1) {
                SessionClock sessionClock = tracker.clock;
                sessionClock.getClass();
                // performedMs is stamped without notifying the host, unlike the other timestamp
                // updates.
                tracker.performedMs = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public final void onSegmentStarted() {
        PlaybackTracker tracker = this.tracker;
        synchronized (tracker.lock) {
            if (tracker.sessionStartMs != -1) {
                SegmentRecord segmentRecord = new SegmentRecord(tracker);
                SessionClock sessionClock = segmentRecord.tracker.clock;
                sessionClock.getClass();
                segmentRecord.startMs = SystemClock.elapsedRealtime();
                tracker.segments.add(segmentRecord);
                tracker.segmentCount++;
                TrackerHost trackerHost = tracker.host;
                synchronized (trackerHost.lock) {
                    TrackerCounters counters = trackerHost.counters;
                    synchronized (counters.lock) {
                        counters.segmentStarts++;
                    }
                }
                // host.lock and counters.lock are already released here, but tracker.lock is still
                // held while the host is notified.
                trackerHost.onTrackerUpdated(tracker);
            }
        }
    }
}
