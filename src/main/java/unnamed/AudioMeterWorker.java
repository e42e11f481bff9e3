package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared state of BirdGameView's microphone meter. The game stores a fresh token in holder and
 * starts thread (DispatchRunnable kind 4), which records while holder still holds that token and
 * publishes the smoothed loudness in level; busy is set when the microphone cannot be used.
 */
public final class AudioMeterWorker {
    public final AtomicReference<Object> holder = new AtomicReference<>();
    public volatile boolean busy;
    public volatile float level;
    public Thread thread;
}
