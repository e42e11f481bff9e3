/*
 * Callback interface that receives a single float value.
 */
package unnamed;

public interface ValueListener {
    void onValueChanged(float value);
}
