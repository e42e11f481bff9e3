/*
 * Binder proxy handing its binder, descriptor and type to the base.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderProxy extends BaseBinderProxy {
  public ServiceBinderProxy(IBinder binder, String descriptor, byte type) {
    super(binder, descriptor, type);
  }
}
