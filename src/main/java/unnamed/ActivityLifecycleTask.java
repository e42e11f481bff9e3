/*
 * Runs one activity lifecycle step for a SessionTracker at a captured timestamp: kind 0 handles a
 * resume, and any other kind handles a pause. The pause branch posts a PauseTask to run 2000 ms
 * later and keeps it in the PauseScheduler's pendingTask. The resume branch may restart the
 * session timer, removes that pending task, clears the foreground and pause flags and records
 * engagement. So a resume inside the 2000 ms window cancels the pause work. Both branches call the
 * tracker's checkThread and checkInitialized before touching shared state.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class ActivityLifecycleTask implements Runnable {
    public final byte kind;
    public final SessionTracker owner;
    public final long timestamp;

    /**
     * Both branches store the same values; kind only picks the branch later taken in run. A null
     * tracker fails here with NullPointerException, not when the task runs.
     */
    public ActivityLifecycleTask(SessionTracker tracker, long timestamp, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.timestamp = timestamp;
                Objects.requireNonNull(tracker);
                this.owner = tracker;
                return;
            default:
                this.timestamp = timestamp;
                Objects.requireNonNull(tracker);
                this.owner = tracker;
                return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SessionTracker tracker = this.owner;
                Event3 sessionEvent = tracker.sessionTimer;
                tracker.checkThread();
                tracker.checkInitialized();
                AppCore appCore = (AppCore) tracker.service;
                MeasurementLogger measurementLogger = appCore.logger;
                AppCore.ensureLogger(measurementLogger);
                LogChannel channel = measurementLogger.verbose;
                long resumeTime = this.timestamp;
                channel.log(Long.valueOf(resumeTime), "Activity resumed, time");
                MeasurementConfig config = appCore.config;
                // With SESSION_ON_RESUME set, the session restarts when the config is active or
                // the tracker's pauseFlag is set. Otherwise the persisted foregroundFlag takes the
                // pauseFlag's place.
                if (config.getBoolean(null, FlagKeys.SESSION_ON_RESUME)) {
                    if (config.isActive() || tracker.pauseFlag) {
                        ((SessionTracker) sessionEvent.tracker).checkThread();
                        ((SessionTimer) sessionEvent.timer).cancel();
                        // The timer is cancelled before both the start and last-activity times
                        // move to the resume time, so the session counts from this resume.
                        sessionEvent.sessionStart = resumeTime;
                        sessionEvent.lastActivity = resumeTime;
                    }
                } else {
                    boolean resetSession = config.isActive();
                    if (!resetSession) {
                        PreferenceState state = appCore.prefs;
                        AppCore.ensurePrefs(state);
                        resetSession = state.foregroundFlag.get();
                    }
                    if (resetSession) {
                        ((SessionTracker) sessionEvent.tracker).checkThread();
                        ((SessionTimer) sessionEvent.timer).cancel();
                        sessionEvent.sessionStart = resumeTime;
                        sessionEvent.lastActivity = resumeTime;
                    }
                }
                // Removes the PauseTask posted by an earlier pause, if it is still pending, so a
                // quick pause/resume pair never runs the pause work.
                PauseScheduler scheduler = tracker.pauseScheduler;
                SessionTracker schedulerTracker = (SessionTracker) scheduler.tracker;
                schedulerTracker.checkThread();
                PauseTask pendingTask = (PauseTask) scheduler.pendingTask;
                if (pendingTask != null) {
                    schedulerTracker.handler.removeCallbacks(pendingTask);
                }
                PreferenceState schedulerPrefs = ((AppCore) schedulerTracker.service).prefs;
                AppCore.ensurePrefs(schedulerPrefs);
                schedulerPrefs.foregroundFlag.set(false);
                schedulerTracker.checkThread();
                schedulerTracker.pauseFlag = false;
                EngagementTracker engagementTracker = tracker.engagementTracker;
                SessionTracker engagementOwner = (SessionTracker) engagementTracker.tracker;
                engagementOwner.checkThread();
                AppCore engagementCore = (AppCore) engagementOwner.service;
                if (engagementCore.isEnabled()) {
                    DependencyHolder dependencyHolder = engagementCore.clock;
                    // getClass on the clock holder throws NullPointerException if it is null; the
                    // time itself comes from System.currentTimeMillis.
                    dependencyHolder.getClass();
                    // The elapsed-realtime value is passed only when USE_ELAPSED_REALTIME is set;
                    // otherwise it is 0.
                    engagementTracker.record(System.currentTimeMillis(), engagementCore.config.getBoolean(null, FlagKeys.USE_ELAPSED_REALTIME) ? SystemClock.elapsedRealtime() : 0L);
                    return;
                }
                return;
            default:
                SessionTracker pausedTracker = this.owner;
                pausedTracker.checkThread();
                pausedTracker.checkInitialized();
                AppCore pausedCore = (AppCore) pausedTracker.service;
                MeasurementLogger pausedLogger = pausedCore.logger;
                AppCore.ensureLogger(pausedLogger);
                LogChannel pausedChannel = pausedLogger.verbose;
                long pauseTime = this.timestamp;
                pausedChannel.log(Long.valueOf(pauseTime), "Activity paused, time");
                PauseScheduler pauseScheduler = pausedTracker.pauseScheduler;
                SessionTracker scheduledTracker = (SessionTracker) pauseScheduler.tracker;
                AppCore scheduledCore = (AppCore) scheduledTracker.service;
                DependencyHolder pauseClock = scheduledCore.clock;
                pauseClock.getClass();
                // The task carries both the current wall-clock time and the event's timestamp.
                // Storing it in pendingTask is what lets the resume branch remove it.
                PauseTask pauseTask = new PauseTask(pauseScheduler, System.currentTimeMillis(), pauseTime);
                pauseScheduler.pendingTask = pauseTask;
                scheduledTracker.handler.postDelayed(pauseTask, 2000L);
                // When the config is active, the session timer is also cancelled at once, on top
                // of the delayed task.
                if (pausedCore.config.isActive()) {
                    ((SessionTimer) pausedTracker.sessionTimer.timer).cancel();
                    return;
                }
                return;
        }
    }
}
