/*
 * Adds no behavior to BaseAdapter2; it only forwards adapterData upward.
 */
package unnamed;

public final class ThemeDelegate extends BaseAdapter2 {
    public ThemeDelegate(AdapterData adapterData) {
        super(adapterData);
    }
}
