/*
 * Declares a holder that can be reset, take events and keep a status.
 */
package unnamed;

public interface StatusHolder {

    void onReset();

    void onEvent(Event3 event);

    void setStatus(Status2 entry);

    Status2 getStatus();
}
