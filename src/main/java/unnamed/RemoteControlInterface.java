/*
 * Binder interface declaring three calls: release, registering an Event callback, and setting an
 * int state.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteControlInterface extends IInterface {
    void release();

    void registerCallback(Event callback);

    void setState(int state);
}
