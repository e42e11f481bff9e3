// Stand-in for the ads SDK's native ad mapper binder (the ad service can't be had here).
package unnamed;

import android.os.RemoteException;

import java.util.List;

public interface NativeAdSource {
    List getImages() throws RemoteException;

    List getMuteReasons() throws RemoteException;

    NativeImageBinder getIcon() throws RemoteException;

    Object getVideoSource() throws RemoteException;
}
