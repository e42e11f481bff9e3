/*
 * Passes binder, descriptor and flag to es7; refresh feeds K0's result straight into K1.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteStateProxy extends es7 implements Refreshable {
   public RemoteStateProxy(IBinder binder, String descriptor, byte flag) {
      super(binder, descriptor, flag);
   }

   @Override
   public final void refresh() {
      K1(this.K0());
   }
}
