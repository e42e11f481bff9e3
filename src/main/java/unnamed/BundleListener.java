/*
 * Binder interface delivering event, progress and result callbacks, each carrying a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleListener extends IInterface {
    void onEvent(Bundle bundle);

    void onProgress(Bundle bundle);

    void onResult(Bundle bundle);
}
