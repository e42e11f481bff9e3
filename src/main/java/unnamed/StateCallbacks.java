/*
 * Declares hooks that save state into a Bundle and restore it.
 */
package unnamed;

import android.os.Bundle;

public interface StateCallbacks {
    public void saveState(Bundle outState);
    public void restoreState(Bundle savedInstanceState);
    public void onStateReady(Bundle savedInstanceState);

}
