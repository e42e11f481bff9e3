/*
 * Single-method callback that receives a Bundle with a String key.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void deliver(Bundle bundle, String key);
}
