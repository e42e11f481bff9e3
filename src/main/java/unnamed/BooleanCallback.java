/*
 * Single-method callback that receives one boolean value when invoked.
 */
package unnamed;

public interface BooleanCallback {
    void onChanged(boolean z);
}
