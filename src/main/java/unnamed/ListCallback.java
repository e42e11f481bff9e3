/*
 * Binder interface with a single callback that delivers a raw List.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

public interface ListCallback extends IInterface {
    void onListReceived(List list);
}
