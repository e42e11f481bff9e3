/*
 * Adapter subclass that only passes its data to the base constructor.
 */
package unnamed;

public final class GameStateWrapper extends BaseAdapter2 {
    public GameStateWrapper(AdapterData data) { super(data); }
}
