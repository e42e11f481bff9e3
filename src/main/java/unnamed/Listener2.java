/*
 * Callback with a single no-argument onChanged notification and no return value.
 */
package unnamed;

public interface Listener2 {
    void onChanged();
}
