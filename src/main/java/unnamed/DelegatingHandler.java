/*
 * Passes every X call to the delegate function, which must be set first.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DelegatingHandler extends e94 implements ri2 {
   public Function1 delegate;

   @Override
   public final void X(final ih4 coordinator) {
      this.delegate.invoke(coordinator);
   }
}
