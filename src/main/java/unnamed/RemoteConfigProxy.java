/*
 * Client-side binder proxy for the remote config service. Each method gets a parcel from
 * obtainData, writes its arguments in a fixed order and sends it with its own transaction code:
 * fetch 4, save 5, load 6, get 7 and remove 9. The order of writes must match the order the
 * receiving side reads them. Callbacks are written as strong interfaces so the remote side can
 * call back.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteConfigProxy extends BinderProxyBase implements RemoteConfigService {
    @Override
    public final void fetchSettings(SettingsRequest params, ResponseCallback2 callback) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, params);
        ParcelUtils.writeStrongInterface(data, callback);
        sendTransaction(data, 4);
    }

    @Override
    public final void loadSettings(SettingsRequest params, ResponseCallback2 callback) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, params);
        ParcelUtils.writeStrongInterface(data, callback);
        sendTransaction(data, 6);
    }

    @Override
    public final void getValue(String key, ResponseCallback2 callback) {
        Parcel data = obtainData();
        data.writeString(key);
        ParcelUtils.writeStrongInterface(data, callback);
        sendTransaction(data, 7);
    }

    @Override
    public final void removeValue(String keysJson) {
        Parcel data = obtainData();
        data.writeString(keysJson);
        sendTransaction(data, 9);
    }

    @Override
    public final void saveSettings(SettingsRequest params, ResponseCallback2 callback) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, params);
        ParcelUtils.writeStrongInterface(data, callback);
        sendTransaction(data, 5);
    }

    public RemoteConfigProxy(IBinder remote, String interfaceToken, byte mode) {
        super(remote, interfaceToken, mode);
    }
}
