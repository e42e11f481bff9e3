/*
 * Produces a SizeValue when called: kind 0 wraps source.width, and any other kind wraps
 * source.height.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SizeValueCallable implements Callable {
   public final byte kind;
   public final SizeSource source;

   public SizeValueCallable(SizeSource source, byte kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
      case 0:
         return new SizeValue(this.source.width);
      default:
         return new SizeValue(this.source.height);
      }
   }
}
