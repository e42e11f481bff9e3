/*
 * Callback interface that receives an Event through onUpdate.
 */
package unnamed;

public interface UpdateListener {
    void onUpdate(Event event);
}
