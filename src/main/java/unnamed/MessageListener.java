/*
 * Callback set for messages, pin pairing, reports, status changes, start and stop.
 */
package unnamed;

public interface MessageListener {
    void onMessage(String message);

    void onPair(String pin, String name);

    void onReport(String reason);

    void onStart();

    void onStatus(String action);

    void onStop();
}
