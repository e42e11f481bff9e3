package unnamed;

import android.os.RemoteException;

/** A remote object that answers a name. */
public interface RemoteNameSource {
    String getName() throws RemoteException;
}
