/*
 * At class load, builds a registration for MessageType by nesting six register calls that pass 2
 * to 6 through Interpolator2.field on top of a CompatOptions(1) seed. handle rejects each value by
 * throwing what StringFormatter.unsupported returns.
 */
package unnamed;

public final class TypeRegistryInitializer implements ErrorHandler2 {
   public static final TypeRegistryInitializer INSTANCE = new TypeRegistryInitializer();

   static {
      Interpolator2.build(Interpolator2.register(MessageType.class, Interpolator2.field(Interpolator2.register(MessageType.class, Interpolator2.field(Interpolator2.register(MessageType.class, Interpolator2.field(Interpolator2.register(MessageType.class, Interpolator2.field(Interpolator2.register(MessageType.class, Interpolator2.field(Interpolator2.register(MessageType.class, new CompatOptions(1)), 2)), 3)), 4)), 5)), 6)));
   }

   @Override
   public final void handle(Object value, Object extra) {
      throw StringFormatter.unsupported(value);
   }
}
