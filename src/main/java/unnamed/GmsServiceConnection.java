/*
 * Relays bind-service callbacks to a ServiceClient by posting messages to its handler, tagged with
 * the startId of this connection attempt. A null binder posts a failure code and stores no broker.
 * Otherwise the broker proxy is stored under serviceBrokerLock before message 7 is posted.
 * Disconnection clears the broker under the same lock and posts message 6.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {
   public final ServiceClient owner;
   public final int startId;

   public GmsServiceConnection(ServiceClient client, int id) {
      this.owner = client;
      this.startId = id;
   }

   @Override
   public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      // A null binder posts code 5 and sets nullBinderReceived when the state read under stateLock
      // is 3, and code 4 otherwise. Both carry disconnectCount, not startId, as the first argument
      // and 16 as the second.
      if (iBinder == null) {
         ServiceClient client = this.owner;
         int state;
         synchronized (client.stateLock) {
            state = client.connectionState;
         }
         int what;
         if (state == 3) {
            client.nullBinderReceived = true;
            what = 5;
         } else {
            what = 4;
         }
         Handler handler = client.handler;
         handler.sendMessage(handler.obtainMessage(what, client.disconnectCount.get(), 16));
         return;
      }
      synchronized (this.owner.serviceBrokerLock) {
         IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
         // Reuses the binder's local interface when it is already a ServiceBrokerProxy; otherwise
         // wraps the binder in a new proxy.
         this.owner.serviceBroker = (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBrokerProxy)) ? new ServiceBrokerProxy(iBinder) : (ServiceBrokerProxy) queryLocalInterface;
      }
      ServiceClient client2 = this.owner;
      int id = this.startId;
      SessionErrorCallback sessionErrorCallback = new SessionErrorCallback(client2, 0, null);
      Handler handler2 = client2.handler;
      handler2.sendMessage(handler2.obtainMessage(7, id, -1, sessionErrorCallback));
   }

   @Override
   public final void onServiceDisconnected(ComponentName componentName) {
      synchronized (this.owner.serviceBrokerLock) {
         this.owner.serviceBroker = null;
      }
      ServiceClient client = this.owner;
      int id = this.startId;
      Handler handler = client.handler;
      handler.sendMessage(handler.obtainMessage(6, id, 1));
   }
}
