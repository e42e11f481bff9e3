/*
 * Listener that adds to BaseListener a callback receiving a single Message.
 */
package unnamed;

public interface Listener4 extends BaseListener {

    void onMessage(Message message);
}
