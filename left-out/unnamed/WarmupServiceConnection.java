/*
 * Keeps the analytics proxy while the bound service is up: on connect it stores the proxy, asks
 * the remote side to warm up, then opens a callback session; on disconnect it drops both.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WarmupServiceConnection extends ServiceConnectionBase {
  public AnalyticsProxy service;
  public PreferenceStore preferences;
  public Context context;
  public final AtomicBoolean connected = new AtomicBoolean(false);
  public ServiceCallback callback;

  @Override
  public final void onServiceConnected(AnalyticsProxy proxy) {
    service = proxy;
    try {
      proxy.remote.warmup(0);
    } catch (RemoteException ignored) {
      // Warm-up is best effort.
    }
    ServiceCallback session = proxy.newCallback(new ConnectionCallbackImpl(this));
    callback = session;
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    // Clearing both fields lets holders of this connection see null until the next connect
    // supplies a new proxy and session.
    service = null;
    callback = null;
  }
}
