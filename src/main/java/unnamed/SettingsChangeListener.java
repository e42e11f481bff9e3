/*
 * Single-method callback interface that receives a KeyList.
 */
package unnamed;

public interface SettingsChangeListener {

    void onSettingsChanged(KeyList keys);

}
