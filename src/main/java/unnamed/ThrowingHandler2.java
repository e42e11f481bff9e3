/*
 * Error handler whose handle always throws the exception StringFormatter.unsupported builds from
 * the first argument; loading the class runs an Interpolator2 validation.
 */
package unnamed;

public final class ThrowingHandler2 implements ErrorHandler2 {

  public static final ThrowingHandler2 INSTANCE = new ThrowingHandler2();

  static {
    Interpolator2.validate(Interpolator2.of(MessageType.class,
        Interpolator2.withFlags(Interpolator2.of(MessageType.class, new CompatOptions(1)), 2)));
  }

  @Override
  public final void handle(Object obj, Object obj2) {
    throw StringFormatter.unsupported(obj);
  }
}
