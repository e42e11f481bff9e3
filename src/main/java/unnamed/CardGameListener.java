/*
 * Callback interface that receives a node provider and an action argument for each event.
 */
package unnamed;

public interface CardGameListener extends EventListener {
    void onEvent(NodeProvider provider, ActionArgument argument);
}
