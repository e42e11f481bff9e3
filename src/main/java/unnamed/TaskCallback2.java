/*
 * Callbacks for a task's start, progress ticks, delays, pause, stop and cancel.
 */
package unnamed;

public interface TaskCallback2 {
    void onStart();
    void onTick(long bytes, TaggedTransportHelper transport);
    void onDelay(long millis);
    void onPause();
    void onStop();
    void onCancel();
}
