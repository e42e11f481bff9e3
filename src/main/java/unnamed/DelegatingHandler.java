package unnamed;

public final class DelegatingHandler extends e94 implements ri2 {
   public fb2 delegate;

   /**
    * delegate must be assigned before this runs; it is not checked here.
    */
   @Override
   public final void X(final ih4 coordinator) {
      this.delegate.e(coordinator);
   }
}
